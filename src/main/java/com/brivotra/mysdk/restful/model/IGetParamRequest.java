/*
 * Declares one method, toGetParams, that returns a String; implementers choose its format.
 */
package com.brivotra.mysdk.restful.model;

public interface IGetParamRequest {
    String toGetParams();
}
