/*
 * The four activity lifecycle calls that ActivityEventRecorder turns into session events.
 */
package com.torteria.session;

enum ActivityEventType {
    START, RESUME, PAUSE, STOP
}
