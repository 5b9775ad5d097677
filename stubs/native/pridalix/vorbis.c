/*
 * Stands in for the native library behind pridalix.vorbis (VorbisInfo, VorbisComment, DSPState,
 * VorbisBlock): hands the work on to libvorbis.
 */
#include <ogg/ogg.h>
#include <vorbis/codec.h>
#include "peer.h"

/* The filled packet of obj; NULL, with a Java exception thrown, when it has none. */
static ogg_packet *packet_of(JNIEnv *env, jobject obj)
{
    ogg_packet *op = get_peer(env, obj);
    if (op != NULL && op->packet == NULL) {
        throw_new(env, "java/lang/IllegalStateException", "no packet");
        return NULL;
    }
    return op;
}

/* VorbisInfo */

static jfieldID channels_field, rate_field;

JNIEXPORT void JNICALL Java_pridalix_vorbis_VorbisInfo_initFields(JNIEnv *env, jclass c)
{
    channels_field = (*env)->GetFieldID(env, c, "channels", "I");
    rate_field = (*env)->GetFieldID(env, c, "rate", "I");
}

JNIEXPORT void JNICALL Java_pridalix_vorbis_VorbisInfo_init(JNIEnv *env, jobject self)
{
    vorbis_info *vi = malloc(sizeof *vi);
    if (vi != NULL) {
        vorbis_info_init(vi);
        set_peer(env, self, vi);
    }
}

JNIEXPORT jint JNICALL Java_pridalix_vorbis_VorbisInfo_headerIn(JNIEnv *env, jobject self, jobject comment,
                                                               jobject packet)
{
    vorbis_info *vi = get_peer(env, self);
    vorbis_comment *vc = vi == NULL ? NULL : get_peer(env, comment);
    ogg_packet *op = vc == NULL ? NULL : packet_of(env, packet);
    int result;
    if (op == NULL) {
        return OV_EFAULT;
    }
    result = vorbis_synthesis_headerin(vi, vc, op);
    (*env)->SetIntField(env, self, channels_field, vi->channels);
    (*env)->SetIntField(env, self, rate_field, (jint) vi->rate);
    return result;
}

JNIEXPORT void JNICALL Java_pridalix_vorbis_VorbisInfo_clear(JNIEnv *env, jobject self)
{
    vorbis_info *vi = take_peer(env, self);
    if (vi != NULL) {
        vorbis_info_clear(vi);
        free(vi);
    }
}

/* VorbisComment */

JNIEXPORT void JNICALL Java_pridalix_vorbis_VorbisComment_init(JNIEnv *env, jobject self)
{
    vorbis_comment *vc = malloc(sizeof *vc);
    if (vc != NULL) {
        vorbis_comment_init(vc);
        set_peer(env, self, vc);
    }
}

JNIEXPORT void JNICALL Java_pridalix_vorbis_VorbisComment_clear(JNIEnv *env, jobject self)
{
    vorbis_comment *vc = take_peer(env, self);
    if (vc != NULL) {
        vorbis_comment_clear(vc);
        free(vc);
    }
}

/* DSPState: needs the VorbisInfo, with its three headers read, for as long as it lives. */

JNIEXPORT void JNICALL Java_pridalix_vorbis_DSPState_init(JNIEnv *env, jobject self, jobject info)
{
    vorbis_info *vi = get_peer(env, info);
    vorbis_dsp_state *vd = vi == NULL ? NULL : malloc(sizeof *vd);
    if (vd != NULL && vi->channels > 0 && vorbis_synthesis_init(vd, vi) == 0) {
        set_peer(env, self, vd);
    } else {
        free(vd);
    }
}

JNIEXPORT void JNICALL Java_pridalix_vorbis_DSPState_blockIn(JNIEnv *env, jobject self, jobject block)
{
    vorbis_dsp_state *vd = get_peer(env, self);
    vorbis_block *vb = vd == NULL ? NULL : get_peer(env, block);
    if (vb != NULL) {
        vorbis_synthesis_blockin(vd, vb);
    }
}

/* The decoded samples, at most frameSize per channel, one array per channel; null when there are none. */
JNIEXPORT jobjectArray JNICALL Java_pridalix_vorbis_DSPState_pcmOut(JNIEnv *env, jobject self, jint frameSize)
{
    vorbis_dsp_state *vd = get_peer(env, self);
    float **pcm;
    int n, channel;
    jobjectArray out;
    if (vd == NULL || (n = vorbis_synthesis_pcmout(vd, &pcm)) <= 0 || frameSize <= 0) {
        return NULL;
    }
    if (n > frameSize) {
        n = frameSize;
    }
    out = (*env)->NewObjectArray(env, vd->vi->channels, (*env)->FindClass(env, "[F"), NULL);
    for (channel = 0; out != NULL && channel < vd->vi->channels; channel++) {
        jfloatArray samples = (*env)->NewFloatArray(env, n);
        if (samples == NULL) {
            return NULL;
        }
        (*env)->SetFloatArrayRegion(env, samples, 0, n, pcm[channel]);
        (*env)->SetObjectArrayElement(env, out, channel, samples);
        (*env)->DeleteLocalRef(env, samples);
    }
    return out;
}

JNIEXPORT void JNICALL Java_pridalix_vorbis_DSPState_read(JNIEnv *env, jobject self, jint samples)
{
    vorbis_dsp_state *vd = get_peer(env, self);
    if (vd != NULL) {
        vorbis_synthesis_read(vd, samples);
    }
}

JNIEXPORT jdouble JNICALL Java_pridalix_vorbis_DSPState_granuleTime(JNIEnv *env, jobject self)
{
    vorbis_dsp_state *vd = get_peer(env, self);
    return vd == NULL ? -1 : vorbis_granule_time(vd, vd->granulepos);
}

JNIEXPORT void JNICALL Java_pridalix_vorbis_DSPState_clear(JNIEnv *env, jobject self)
{
    vorbis_dsp_state *vd = take_peer(env, self);
    if (vd != NULL) {
        vorbis_dsp_clear(vd);
        free(vd);
    }
}

/* VorbisBlock: needs its DSPState for as long as it lives. */

JNIEXPORT void JNICALL Java_pridalix_vorbis_VorbisBlock_init(JNIEnv *env, jobject self, jobject state)
{
    vorbis_dsp_state *vd = get_peer(env, state);
    vorbis_block *vb = vd == NULL ? NULL : malloc(sizeof *vb);
    if (vb != NULL && vorbis_block_init(vd, vb) == 0) {
        set_peer(env, self, vb);
    } else {
        free(vb);
    }
}

JNIEXPORT jint JNICALL Java_pridalix_vorbis_VorbisBlock_synthesis(JNIEnv *env, jobject self, jobject packet)
{
    vorbis_block *vb = get_peer(env, self);
    ogg_packet *op = vb == NULL ? NULL : packet_of(env, packet);
    return op == NULL ? OV_EFAULT : vorbis_synthesis(vb, op);
}

JNIEXPORT void JNICALL Java_pridalix_vorbis_VorbisBlock_clear(JNIEnv *env, jobject self)
{
    vorbis_block *vb = take_peer(env, self);
    if (vb != NULL) {
        vorbis_block_clear(vb);
        free(vb);
    }
}
