/*
 * Shared by the C stand-in for the natives of pridalix: reading and writing the native object's address
 * that pridalix.misc.SimplePeer holds in its long field "peer", and throwing Java exceptions.
 */
#ifndef PRIDALIX_PEER_H
#define PRIDALIX_PEER_H

#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

static inline jfieldID peer_field(JNIEnv *env)
{
    static jfieldID id;
    if (id == NULL) {
        jclass c = (*env)->FindClass(env, "pridalix/misc/SimplePeer");
        id = (*env)->GetFieldID(env, c, "peer", "J");
    }
    return id;
}

static inline void throw_new(JNIEnv *env, const char *class_name, const char *message)
{
    jclass c = (*env)->FindClass(env, class_name);
    if (c != NULL) {
        (*env)->ThrowNew(env, c, message);
    }
}

static inline void set_peer(JNIEnv *env, jobject obj, void *p)
{
    (*env)->SetLongField(env, obj, peer_field(env), (jlong) (intptr_t) p);
}

/* The native object of obj; NULL, with a Java exception thrown, when obj is null or has none. */
static inline void *get_peer(JNIEnv *env, jobject obj)
{
    void *p;
    if (obj == NULL) {
        throw_new(env, "java/lang/NullPointerException", NULL);
        return NULL;
    }
    p = (void *) (intptr_t) (*env)->GetLongField(env, obj, peer_field(env));
    if (p == NULL) {
        throw_new(env, "java/lang/IllegalStateException", "no native object");
    }
    return p;
}

/* The native object of obj, made (zeroed, of the given size) if it has none yet. */
static inline void *get_or_new_peer(JNIEnv *env, jobject obj, size_t size)
{
    void *p;
    if (obj == NULL) {
        throw_new(env, "java/lang/NullPointerException", NULL);
        return NULL;
    }
    p = (void *) (intptr_t) (*env)->GetLongField(env, obj, peer_field(env));
    if (p == NULL) {
        p = calloc(1, size);
        if (p == NULL) {
            throw_new(env, "java/lang/OutOfMemoryError", NULL);
            return NULL;
        }
        set_peer(env, obj, p);
    }
    return p;
}

/* Takes the native object away from obj, for freeing; NULL when there is none. */
static inline void *take_peer(JNIEnv *env, jobject obj)
{
    void *p = (void *) (intptr_t) (*env)->GetLongField(env, obj, peer_field(env));
    set_peer(env, obj, NULL);
    return p;
}

#endif
