// Stand-in for RongCloud IMLib's AnnotationNotFoundException: thrown when a registered type lacks @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
