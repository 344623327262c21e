/*
 * Single callback, invoked when the app moves to the background.
 */
package com.torteria.session;

interface BackgroundListener {
    void onBackground();
}
