/*
 * Stands in for the native library behind pridalix.ogg (OggSyncState, OggPage, OggStreamState, OggPacket):
 * hands the work on to libogg.
 */
#include <string.h>
#include <ogg/ogg.h>
#include "peer.h"

/* OggSyncState */

JNIEXPORT void JNICALL Java_pridalix_ogg_OggSyncState_init(JNIEnv *env, jobject self)
{
    ogg_sync_state *oy = malloc(sizeof *oy);
    if (oy != NULL && ogg_sync_init(oy) == 0) {
        set_peer(env, self, oy);
    } else {
        free(oy);
    }
}

JNIEXPORT jboolean JNICALL Java_pridalix_ogg_OggSyncState_write(JNIEnv *env, jobject self, jbyteArray data,
                                                               jint size)
{
    ogg_sync_state *oy = get_peer(env, self);
    char *buffer;
    if (oy == NULL || data == NULL || size < 0 || size > (*env)->GetArrayLength(env, data)) {
        return JNI_FALSE;
    }
    buffer = ogg_sync_buffer(oy, size);
    if (buffer == NULL) {
        return JNI_FALSE;
    }
    (*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *) buffer);
    return ogg_sync_wrote(oy, size) == 0;
}

JNIEXPORT void JNICALL Java_pridalix_ogg_OggSyncState_clear(JNIEnv *env, jobject self)
{
    ogg_sync_state *oy = take_peer(env, self);
    if (oy != NULL) {
        ogg_sync_clear(oy);
        free(oy);
    }
}

JNIEXPORT jlong JNICALL Java_pridalix_ogg_OggSyncState_pageSeek(JNIEnv *env, jobject self, jobject page)
{
    ogg_sync_state *oy = get_peer(env, self);
    ogg_page *og = oy == NULL ? NULL : get_or_new_peer(env, page, sizeof *og);
    return og == NULL ? 0 : ogg_sync_pageseek(oy, og);
}

JNIEXPORT jint JNICALL Java_pridalix_ogg_OggSyncState_pageOut(JNIEnv *env, jobject self, jobject page)
{
    ogg_sync_state *oy = get_peer(env, self);
    ogg_page *og = oy == NULL ? NULL : get_or_new_peer(env, page, sizeof *og);
    return og == NULL ? -1 : ogg_sync_pageout(oy, og);
}

JNIEXPORT jboolean JNICALL Java_pridalix_ogg_OggSyncState_reset(JNIEnv *env, jobject self)
{
    ogg_sync_state *oy = get_peer(env, self);
    return oy != NULL && ogg_sync_reset(oy) == 0;
}

/* OggPage: filled by OggSyncState; its data lies in the sync state's buffer. */

/* The filled page of obj; NULL, with a Java exception thrown, when it has none. */
static ogg_page *page_of(JNIEnv *env, jobject obj)
{
    ogg_page *og = get_peer(env, obj);
    if (og != NULL && og->header == NULL) {
        throw_new(env, "java/lang/IllegalStateException", "no page");
        return NULL;
    }
    return og;
}

#define PAGE_GETTER(type, name, expression) \
    JNIEXPORT type JNICALL Java_pridalix_ogg_OggPage_##name(JNIEnv *env, jobject self) \
    { \
        ogg_page *og = page_of(env, self); \
        return og == NULL ? 0 : (type) (expression); \
    }

PAGE_GETTER(jboolean, isContinued, ogg_page_continued(og) != 0)
PAGE_GETTER(jlong, getGranulePos, ogg_page_granulepos(og))
PAGE_GETTER(jint, getVersion, ogg_page_version(og))
PAGE_GETTER(jlong, getPageNumber, ogg_page_pageno(og))
PAGE_GETTER(jint, getSerialNumber, ogg_page_serialno(og))
PAGE_GETTER(jint, getCompletedPackets, ogg_page_packets(og))
PAGE_GETTER(jboolean, isEOS, ogg_page_eos(og) != 0)
PAGE_GETTER(jboolean, isBOS, ogg_page_bos(og) != 0)

JNIEXPORT void JNICALL Java_pridalix_ogg_OggPage_clear(JNIEnv *env, jobject self)
{
    free(take_peer(env, self));
}

/* OggStreamState */

JNIEXPORT void JNICALL Java_pridalix_ogg_OggStreamState_init(JNIEnv *env, jobject self, jint serial)
{
    ogg_stream_state *os = malloc(sizeof *os);
    if (os != NULL && ogg_stream_init(os, serial) == 0) {
        set_peer(env, self, os);
    } else {
        free(os);
    }
}

JNIEXPORT jint JNICALL Java_pridalix_ogg_OggStreamState_pageIn(JNIEnv *env, jobject self, jobject page)
{
    ogg_stream_state *os = get_peer(env, self);
    ogg_page *og = os == NULL ? NULL : page_of(env, page);
    return og == NULL ? -1 : ogg_stream_pagein(os, og);
}

JNIEXPORT jint JNICALL Java_pridalix_ogg_OggStreamState_packetOut(JNIEnv *env, jobject self, jobject packet)
{
    ogg_stream_state *os = get_peer(env, self);
    ogg_packet *op = os == NULL ? NULL : get_or_new_peer(env, packet, sizeof *op);
    return op == NULL ? -1 : ogg_stream_packetout(os, op);
}

JNIEXPORT void JNICALL Java_pridalix_ogg_OggStreamState_clear(JNIEnv *env, jobject self)
{
    ogg_stream_state *os = take_peer(env, self);
    if (os != NULL) {
        ogg_stream_clear(os);
        free(os);
    }
}

/* OggPacket: filled by OggStreamState; its data lies in the stream state's buffer. */

JNIEXPORT void JNICALL Java_pridalix_ogg_OggPacket_clear(JNIEnv *env, jobject self)
{
    free(take_peer(env, self));
}
