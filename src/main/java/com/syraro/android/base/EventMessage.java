/*
 * Plain event carrier posted through EventBus to the base activity's and fragment's onEvent
 * handlers, pairing an int code and arg with an optional text message and payload object.
 */
package com.syraro.android.base;

public class EventMessage {
    public int code;
    public int arg;
    public Object payload;
    public String message;
    /**
     * Each constructor fills only its own parameters; the other fields stay 0 or null, so
     * receivers must not assume message or payload is set.
     */
    public EventMessage(int code, int arg) {
        this.code = code;
        this.arg = arg;
    }
    public EventMessage(String message, Object payload) {
        this.message = message;
        this.payload = payload;
    }
    public EventMessage(int code, int arg, Object payload) {
        this.code = code;
        this.arg = arg;
        this.payload = payload;
    }
    public EventMessage(int code, int arg, String message) {
        this.code = code;
        this.arg = arg;
        this.message = message;
    }
    public EventMessage(int code,int arg,String message,Object payload){
        this.code = code;
        this.arg = arg;
        this.message = message;
        this.payload = payload;
    }
    public EventMessage(int code,String message,Object payload){
        this.code = code;
        this.payload = payload;
        this.message = message;
    }
}
