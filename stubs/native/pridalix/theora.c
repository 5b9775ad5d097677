/*
 * Stands in for the native library behind pridalix.theora.Frame. A frame's pixels, width and height live
 * in its Java fields, and the binding has no Theora decoder class that fills them, so these natives need
 * nothing from libtheora: there is nothing to prepare, and no native object to free but what a peer holds.
 */
#include "peer.h"

JNIEXPORT void JNICALL Java_pridalix_theora_Frame_init(JNIEnv *env, jclass c)
{
}

JNIEXPORT void JNICALL Java_pridalix_theora_Frame_clear(JNIEnv *env, jobject self)
{
    free(take_peer(env, self));
}
