// SCRATCH (helper S): temporary stand-in to try the start before the classroom part compiles. Delete.
package com.rendavel.classroom.component;

public class ClassroomModule {
    public void init() {
    }
}
