/*
 * Stand-in for the native renderer behind the native toolkit's classes (Engine, NativeModelRenderer,
 * NativeDrawBuffer, VertexBatch, NativeView, Surface, the fonts and masks): each native method under
 * its own name and signature. It keeps what the Java side hands it where the Java side reads it back
 * and draws nothing. Each object that it makes gets the next id in its nativeid field; a buffer's or
 * surface's size and a model's arrays stay with the id until the object is freed (ma). A model maps
 * its attachment points (vertices, through the matrix it is given) back into the toolkit's buffer.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#define SLOTS 11

typedef struct {
	int live;
	jint width, height, stride;
	jint insets[4];
	jobject kept[SLOTS];
} Peer;

static Peer *peers;
static jlong count, capacity;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static jfieldID idField(JNIEnv *env, jobject self) {
	jclass type = (*env)->GetObjectClass(env, self);
	return (*env)->GetFieldID(env, type, "nativeid", "J");
}

static Peer *peer(jlong id) {
	return id > 0 && id <= count && peers[id - 1].live ? &peers[id - 1] : NULL;
}

static Peer *self(JNIEnv *env, jobject object) {
	Peer *p;
	pthread_mutex_lock(&lock);
	p = peer((*env)->GetLongField(env, object, idField(env, object)));
	pthread_mutex_unlock(&lock);
	return p;
}

/* Makes a peer of the given size for the object, and sets the object's nativeid to its id. */
static Peer *make(JNIEnv *env, jobject object, jint width, jint height, jint stride) {
	Peer *p;
	jlong id;
	pthread_mutex_lock(&lock);
	if (count == capacity) {
		capacity = capacity ? capacity * 2 : 256;
		peers = realloc(peers, capacity * sizeof(Peer));
	}
	id = ++count;
	p = &peers[id - 1];
	memset(p, 0, sizeof(Peer));
	p->live = 1;
	p->width = width;
	p->height = height;
	p->stride = stride;
	pthread_mutex_unlock(&lock);
	(*env)->SetLongField(env, object, idField(env, object), id);
	return p;
}

static void keep(JNIEnv *env, Peer *p, int slot, jobject value) {
	if (p == NULL)
		return;
	if (p->kept[slot] != NULL)
		(*env)->DeleteGlobalRef(env, p->kept[slot]);
	p->kept[slot] = value == NULL ? NULL : (*env)->NewGlobalRef(env, value);
}

static void freePeer(JNIEnv *env, jlong id) {
	int i;
	Peer *p;
	pthread_mutex_lock(&lock);
	p = peer(id);
	if (p != NULL)
		p->live = 0;
	pthread_mutex_unlock(&lock);
	if (p != NULL)
		for (i = 0; i < SLOTS; i++)
			keep(env, p, i, NULL);
}

static void freeSelf(JNIEnv *env, jobject object) {
	freePeer(env, (*env)->GetLongField(env, object, idField(env, object)));
}

/* Engine */

JNIEXPORT void JNICALL Java_unnamed_Engine_ha(JNIEnv *env, jobject o, jlong id, jobject toolkit, jint w, jint h) {
	make(env, o, w, h, w);
}
JNIEXPORT jboolean JNICALL Java_unnamed_Engine_ya(JNIEnv *env, jobject o, jlong id, jlong model, jint w, jint h, jfloatArray m, jboolean clip) {
	return peer(model) != NULL;
}
JNIEXPORT void JNICALL Java_unnamed_Engine_b(JNIEnv *env, jobject o, jlong id, jobject c, jintArray k, jintArray s, jintArray m, jshortArray r, jint n) {}
JNIEXPORT void JNICALL Java_unnamed_Engine_JA(JNIEnv *env, jobject o, jlong id) {}
JNIEXPORT void JNICALL Java_unnamed_Engine_P(JNIEnv *env, jobject o, jlong id, jlong x, jlong y, jint a, jint b, jint c, jboolean d) {}
JNIEXPORT void JNICALL Java_unnamed_Engine_v(JNIEnv *env, jobject o, jlong id, jlong out, jint x, jint y) {}
JNIEXPORT void JNICALL Java_unnamed_Engine_i(JNIEnv *env, jobject o, jlong id, jlong out, jint a, jint b, jint c, jint d, jint e, jint f, jint g, jobjectArray masks) {}
JNIEXPORT void JNICALL Java_unnamed_Engine_K(JNIEnv *env, jobject o, jlong id, jobject c, jint a, jint b, jint d, jint e, jint f, jint g, jint h) {}
JNIEXPORT void JNICALL Java_unnamed_Engine_R(JNIEnv *env, jobject o, jlong id, jboolean state) {
	freePeer(env, id);
}

/* Maps point v of the model through the matrix (row by row, 4 by 4) into out at *at, three ints. */
static void mapPoint(jint *x, jint *y, jint *z, jint v, const jfloat *m, jint *out, jint *at) {
	jfloat px = x[v], py = y[v], pz = z[v];
	out[(*at)++] = (jint) (m[0] * px + m[1] * py + m[2] * pz + m[3]);
	out[(*at)++] = (jint) (m[4] * px + m[5] * py + m[6] * pz + m[7]);
	out[(*at)++] = (jint) (m[8] * px + m[9] * py + m[10] * pz + m[11]);
}

/* The model's attachments: three vertices of each solid one, then one vertex of each sprite one. */
JNIEXPORT void JNICALL Java_unnamed_Engine_J(JNIEnv *env, jobject o, jlong id, jlong model, jintArray out, jfloatArray matrix) {
	Peer *p = peer(model);
	jint *x, *y, *z, *entities, *buffer, at = 0, i;
	jfloat *m;
	if (p == NULL || p->kept[0] == NULL || p->kept[3] == NULL)
		return;
	x = (*env)->GetIntArrayElements(env, p->kept[0], NULL);
	y = (*env)->GetIntArrayElements(env, p->kept[1], NULL);
	z = (*env)->GetIntArrayElements(env, p->kept[2], NULL);
	entities = (*env)->GetIntArrayElements(env, p->kept[3], NULL);
	buffer = (*env)->GetIntArrayElements(env, out, NULL);
	m = (*env)->GetFloatArrayElements(env, matrix, NULL);
	for (i = 0; i < 3 * p->width + p->height; i++)
		mapPoint(x, y, z, entities[i], m, buffer, &at);
	(*env)->ReleaseFloatArrayElements(env, matrix, m, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, out, buffer, 0);
	(*env)->ReleaseIntArrayElements(env, p->kept[3], entities, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, p->kept[2], z, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, p->kept[1], y, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, p->kept[0], x, JNI_ABORT);
}
JNIEXPORT void JNICALL Java_unnamed_Engine_wa(JNIEnv *env, jobject o, jlong id, jlong model, jfloatArray m, jintArray bounds, jint n) {}

/* NativeModelRenderer: slots 0-2 the vertices, 3 the attachments' vertex indices, 4 the data, 5 the links */

JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_ba(JNIEnv *env, jobject o, jobject toolkit) {
	make(env, o, 0, 0, 0);
}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_U(JNIEnv *env, jobject o, jobject toolkit, jobject viewer, jint vertices, jint faces,
		jintArray fa, jintArray fb, jintArray fc, jintArray ta, jshortArray tb, jint colours, jshortArray tc, jshortArray faceColours,
		jshortArray shadeA, jbyteArray flags, jbyteArray shadeB, jbyteArray shadeC, jbyteArray intensity, jshortArray materials,
		jshortArray labels, jintArray priorities, jbyte priority, jshortArray labelVertices, jint texturedFaces, jbyteArray textureTypes,
		jshortArray coords, jshortArray masks, jshortArray skins, jintArray x, jintArray y, jintArray z, jbyteArray strength,
		jbyteArray rotation, jintArray mx, jintArray my, jintArray mz, jintArray entities, jint solid, jint sprite, jint options,
		jint alpha, jint distance, jint mode, jintArray links) {
	Peer *p = make(env, o, solid, sprite, 0);
	keep(env, p, 0, x);
	keep(env, p, 1, y);
	keep(env, p, 2, z);
	keep(env, p, 3, entities);
	keep(env, p, 5, links);
}
/* Fills the slots with this model (shared: the same arrays). */
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_BA(JNIEnv *env, jobject o, jobject primary, jobject secondary, jint lod, jboolean shared, jboolean trans) {
	Peer *from = self(env, o), *to[2];
	int i, j;
	to[0] = self(env, primary);
	to[1] = self(env, secondary);
	if (from == NULL)
		return;
	for (j = 0; j < 2; j++)
		if (to[j] != NULL && to[j] != from) {
			to[j]->width = from->width;
			to[j]->height = from->height;
			for (i = 0; i < SLOTS; i++)
				keep(env, to[j], i, from->kept[i]);
		}
}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_IA(JNIEnv *env, jobject o, jbyte type, jbyteArray data) {
	keep(env, self(env, o), 4, data);
}
JNIEXPORT jbyteArray JNICALL Java_unnamed_NativeModelRenderer_XA(JNIEnv *env, jobject o) {
	Peer *p = self(env, o);
	return p == NULL || p->kept[4] == NULL ? NULL : (*env)->NewLocalRef(env, p->kept[4]);
}
/* A shadow surface that has no peer yet gets one. */
JNIEXPORT jobject JNICALL Java_unnamed_NativeModelRenderer_ga(JNIEnv *env, jobject o, jobject sink) {
	jclass surface = (*env)->FindClass(env, "unnamed/NativeSurface");
	if (sink != NULL && (*env)->IsInstanceOf(env, sink, surface) && self(env, sink) == NULL)
		make(env, sink, 0, 0, 0);
	return sink;
}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_ma(JNIEnv *env, jobject o, jboolean b) { freeSelf(env, o); }
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_ia(JNIEnv *env, jobject o, jint a, jint b, jint c) {}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_aa(JNIEnv *env, jobject o, jfloatArray m, jint a, jboolean b) {}
JNIEXPORT jint JNICALL Java_unnamed_NativeModelRenderer_n(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT jint JNICALL Java_unnamed_NativeModelRenderer_c(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_S(JNIEnv *env, jobject o, jint a) {}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_wa(JNIEnv *env, jobject o) {}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_W(JNIEnv *env, jobject o, jshort a, jshort b) {}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_X(JNIEnv *env, jobject o, jshort a, jshort b) {}
JNIEXPORT jint JNICALL Java_unnamed_NativeModelRenderer_N(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT jint JNICALL Java_unnamed_NativeModelRenderer_m(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_e(JNIEnv *env, jobject o, jint a, jintArray b, jint c, jint d, jint e, jboolean f, jint g, jintArray h) {}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_w(JNIEnv *env, jobject o, jint a, jint b, jint c, jint d) {}
JNIEXPORT jboolean JNICALL Java_unnamed_NativeModelRenderer_u(JNIEnv *env, jobject o) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_PA(JNIEnv *env, jobject o, jint a, jint b, jint c, jint d) {}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_t(JNIEnv *env, jobject o, jint a) {}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_f(JNIEnv *env, jobject o, jint a) {}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_p(JNIEnv *env, jobject o, jint a) {}
JNIEXPORT jint JNICALL Java_unnamed_NativeModelRenderer_YA(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT jint JNICALL Java_unnamed_NativeModelRenderer_Z(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_ka(JNIEnv *env, jobject o) {}
JNIEXPORT jboolean JNICALL Java_unnamed_NativeModelRenderer_ea(JNIEnv *env, jobject o) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_pa(JNIEnv *env, jobject o, jint a, jint b, jobject c, jobject d, jint e, jint f, jint g) {}
JNIEXPORT jint JNICALL Java_unnamed_NativeModelRenderer_RA(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_KA(JNIEnv *env, jobject o, jint a) {}
JNIEXPORT jint JNICALL Java_unnamed_NativeModelRenderer_ya(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_EA(JNIEnv *env, jobject o, jint a) {}
JNIEXPORT jint JNICALL Java_unnamed_NativeModelRenderer_AA(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_Q(JNIEnv *env, jobject o, jint a) {}
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_J(JNIEnv *env, jobject o, jlong id, jint a, jintArray b, jint c, jint d, jint e, jint f, jboolean g) {}
JNIEXPORT jint JNICALL Java_unnamed_NativeModelRenderer_ha(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT jint JNICALL Java_unnamed_NativeModelRenderer_o(JNIEnv *env, jobject o) { return 0; }
JNIEXPORT jboolean JNICALL Java_unnamed_NativeModelRenderer_i(JNIEnv *env, jobject o) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_unnamed_NativeModelRenderer_oa(JNIEnv *env, jobject o, jint a, jint b, jint c) {}

/* NativeDrawBuffer: its size, row stride and insets; slots 0-2 what it was made from */

JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_UA(JNIEnv *env, jobject o, jobject toolkit, jint w, jint h) {
	make(env, o, w, h, w);
}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_K(JNIEnv *env, jobject o, jobject toolkit, jint x, jint y, jint w, jint h, jboolean alpha) {
	make(env, o, w, h, w);
}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_EA(JNIEnv *env, jobject o, jobject toolkit, jintArray palette, jbyteArray indices, jbyteArray alphas, jint offset, jint stride, jint w, jint h) {
	Peer *p = make(env, o, w, h, stride);
	keep(env, p, 0, palette);
	keep(env, p, 1, indices);
	keep(env, p, 2, alphas);
}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_RA(JNIEnv *env, jobject o, jobject toolkit, jintArray pixels, jint offset, jint stride, jint w, jint h, jboolean alpha) {
	keep(env, make(env, o, w, h, stride), 0, pixels);
}
JNIEXPORT jint JNICALL Java_unnamed_NativeDrawBuffer_GA(JNIEnv *env, jobject o, jlong id) { Peer *p = peer(id); return p ? p->width : 0; }
JNIEXPORT jint JNICALL Java_unnamed_NativeDrawBuffer_ba(JNIEnv *env, jobject o, jlong id) { Peer *p = peer(id); return p ? p->height : 0; }
JNIEXPORT jint JNICALL Java_unnamed_NativeDrawBuffer_da(JNIEnv *env, jobject o, jlong id) { Peer *p = peer(id); return p ? p->stride : 0; }
JNIEXPORT jint JNICALL Java_unnamed_NativeDrawBuffer_WA(JNIEnv *env, jobject o, jlong id) {
	Peer *p = peer(id);
	return p ? p->insets[0] + p->width + p->insets[2] : 0;
}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_U(JNIEnv *env, jobject o, jlong id, jint a, jint b, jint c, jint d) {
	Peer *p = peer(id);
	if (p != NULL) {
		p->insets[0] = a;
		p->insets[1] = b;
		p->insets[2] = c;
		p->insets[3] = d;
	}
}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_F(JNIEnv *env, jobject o, jlong id, jintArray out) {
	Peer *p = peer(id);
	if (p != NULL)
		(*env)->SetIntArrayRegion(env, out, 0, 4, p->insets);
}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_M(JNIEnv *env, jobject o, jlong id, jboolean b) { freePeer(env, id); }
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_Y(JNIEnv *env, jobject o, jlong id, jint a, jint b, jint c, jint d, jint e) {}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_ha(JNIEnv *env, jobject o, jlong id, jint a, jint b, jint c, jint d, jint e, jint f, jint g, jint h) {}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_j(JNIEnv *env, jobject o, jlong id, jint a, jint b, jint c) {}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_aa(JNIEnv *env, jobject o, jlong id, jint a, jint b, jint c, jint d, jint e, jint f, jint g) {}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_o(JNIEnv *env, jobject o, jlong id, jint a, jint b, jlong mask, jint c, jint d) {}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_e(JNIEnv *env, jobject o, jlong id, jfloat a, jfloat b, jfloat c, jfloat d, jfloat e, jfloat f, jint g, jint h, jint i, jint j) {}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_ea(JNIEnv *env, jobject o, jlong id, jint a, jint b, jint c, jint d, jint e, jint f) {}
JNIEXPORT void JNICALL Java_unnamed_NativeDrawBuffer_FA(JNIEnv *env, jobject o, jlong id, jfloat a, jfloat b, jfloat c, jfloat d, jfloat e, jfloat f, jint g, jlong mask, jint h, jint i, jboolean j) {}

/* VertexBatch: slots 0-1 the heights it was made with, 2-9 the arrays of the last batch, 10 its lights' intensities */

JNIEXPORT void JNICALL Java_unnamed_VertexBatch_G(JNIEnv *env, jobject o, jobject toolkit, jobject viewer, jint cols, jint rows, jobjectArray heights, jobjectArray b, jint c, jint d, jint e) {
	Peer *p = make(env, o, cols, rows, 0);
	keep(env, p, 0, heights);
	keep(env, p, 1, b);
}
JNIEXPORT void JNICALL Java_unnamed_VertexBatch_ya(JNIEnv *env, jobject o, jint x, jint y, jintArray a, jintArray b, jintArray c, jintArray d,
		jintArray e, jintArray f, jintArray g, jintArray h, jint scale, jint count, jint depth, jboolean flag) {
	jintArray arrays[8] = {a, b, c, d, e, f, g, h};
	Peer *p = self(env, o);
	int i;
	for (i = 0; i < 8; i++)
		keep(env, p, 2 + i, arrays[i]);
}
JNIEXPORT jobject JNICALL Java_unnamed_VertexBatch_w(JNIEnv *env, jobject o, jint x, jint y, jobject cell) { return cell; }
JNIEXPORT void JNICALL Java_unnamed_VertexBatch_ma(JNIEnv *env, jobject o, jboolean b) { freeSelf(env, o); }
JNIEXPORT void JNICALL Java_unnamed_VertexBatch_SA(JNIEnv *env, jobject o) {}
JNIEXPORT void JNICALL Java_unnamed_VertexBatch_NA(JNIEnv *env, jobject o, jobject cell, jint a, jint b, jint c, jint d, jboolean e) {}
JNIEXPORT void JNICALL Java_unnamed_VertexBatch_A(JNIEnv *env, jobject o, jint a, jint b, jint c, jint d, jint e, jint f, jintArray g) {}
JNIEXPORT void JNICALL Java_unnamed_VertexBatch_LA(JNIEnv *env, jobject o, jint a, jint b, jint c) {}
JNIEXPORT void JNICALL Java_unnamed_VertexBatch_t(JNIEnv *env, jobject o, jfloatArray a) { keep(env, self(env, o), 10, a); }
JNIEXPORT void JNICALL Java_unnamed_VertexBatch_UA(JNIEnv *env, jobject o, jobject cell, jint a, jint b, jint c, jint d, jboolean e) {}

/* NativeView, Surface, NativeSurface: a size */

JNIEXPORT void JNICALL Java_unnamed_NativeView_n(JNIEnv *env, jobject o, jobject toolkit, jobject canvas, jint w, jint h) {
	make(env, o, w, h, w);
}
JNIEXPORT void JNICALL Java_unnamed_NativeView_wa(JNIEnv *env, jobject o, jobject canvas, jint w, jint h) {
	Peer *p = self(env, o);
	if (p != NULL) {
		p->width = w;
		p->height = h;
	}
}
JNIEXPORT void JNICALL Java_unnamed_NativeView_H(JNIEnv *env, jobject o, jint x, jint y, jint w, jint h) {}
JNIEXPORT void JNICALL Java_unnamed_NativeView_ma(JNIEnv *env, jobject o, jboolean b) { freeSelf(env, o); }
JNIEXPORT void JNICALL Java_unnamed_Surface_g(JNIEnv *env, jobject o, jint w, jint h) {
	make(env, o, w, h, w);
}
JNIEXPORT void JNICALL Java_unnamed_Surface_za(JNIEnv *env, jobject o, jlong id, jboolean b) { freePeer(env, id); }
JNIEXPORT void JNICALL Java_unnamed_NativeSurface_ma(JNIEnv *env, jobject o, jboolean b) { freeSelf(env, o); }

/* Fonts and masks: slots 0-5 the arrays they were made from */

static void keepAll(JNIEnv *env, Peer *p, jobject *arrays, int n) {
	int i;
	for (i = 0; i < n; i++)
		keep(env, p, i, arrays[i]);
}
JNIEXPORT void JNICALL Java_unnamed_IndexedBatch_EA(JNIEnv *env, jobject o, jobject toolkit, jobject viewer, jobjectArray pixels, jintArray palette, jintArray w, jintArray h, jintArray x, jintArray y) {
	jobject arrays[6] = {pixels, palette, w, h, x, y};
	keepAll(env, make(env, o, 0, 0, 0), arrays, 6);
}
JNIEXPORT void JNICALL Java_unnamed_IndexedBatch_GA(JNIEnv *env, jobject o, jchar c, jint a, jint b, jint d, jboolean e, jobject mask, jint f, jint g) {}
JNIEXPORT void JNICALL Java_unnamed_IndexedBatch_UA(JNIEnv *env, jobject o, jchar c, jint a, jint b, jint d, jboolean e) {}
JNIEXPORT void JNICALL Java_unnamed_IndexedBatch_ma(JNIEnv *env, jobject o, jboolean b) { freeSelf(env, o); }
JNIEXPORT void JNICALL Java_unnamed_NativeBackend_n(JNIEnv *env, jobject o, jobject toolkit, jobject viewer, jobjectArray pixels, jintArray w, jintArray h, jintArray x, jintArray y) {
	jobject arrays[5] = {pixels, w, h, x, y};
	keepAll(env, make(env, o, 0, 0, 0), arrays, 5);
}
JNIEXPORT void JNICALL Java_unnamed_NativeBackend_MA(JNIEnv *env, jobject o, jchar c, jint a, jint b, jint d, jboolean e, jobject mask, jint f, jint g) {}
JNIEXPORT void JNICALL Java_unnamed_NativeBackend_UA(JNIEnv *env, jobject o, jchar c, jint a, jint b, jint d, jboolean e) {}
JNIEXPORT void JNICALL Java_unnamed_NativeBackend_ma(JNIEnv *env, jobject o, jboolean b) { freeSelf(env, o); }
JNIEXPORT void JNICALL Java_unnamed_NativeRenderBatch_n(JNIEnv *env, jobject o, jobject host, jobject viewer, jobjectArray alphas, jintArray w, jintArray h, jintArray x, jintArray y) {
	jobject arrays[5] = {alphas, w, h, x, y};
	keepAll(env, make(env, o, 0, 0, 0), arrays, 5);
}
JNIEXPORT void JNICALL Java_unnamed_NativeRenderBatch_P(JNIEnv *env, jobject o, jchar c, jint a, jint b, jint d, jboolean e, jobject mask, jint f, jint g) {}
JNIEXPORT void JNICALL Java_unnamed_NativeRenderBatch_UA(JNIEnv *env, jobject o, jchar c, jint a, jint b, jint d, jboolean e) {}
JNIEXPORT void JNICALL Java_unnamed_NativeRenderBatch_ma(JNIEnv *env, jobject o, jboolean b) { freeSelf(env, o); }
JNIEXPORT void JNICALL Java_unnamed_NativeResource_l(JNIEnv *env, jobject o, jobject toolkit, jobject viewer, jint w, jint h, jintArray offsets, jintArray lengths) {
	jobject arrays[2] = {offsets, lengths};
	keepAll(env, make(env, o, w, h, w), arrays, 2);
}
JNIEXPORT void JNICALL Java_unnamed_NativeResource_ma(JNIEnv *env, jobject o, jboolean b) { freeSelf(env, o); }

/* For the tests (NativeToolkitTest): whether an id is live, and what it keeps in a slot. */

JNIEXPORT jboolean JNICALL Java_unnamed_NativeToolkitTest_live(JNIEnv *env, jclass c, jlong id) {
	return peer(id) != NULL;
}
JNIEXPORT jobject JNICALL Java_unnamed_NativeToolkitTest_kept(JNIEnv *env, jclass c, jlong id, jint slot) {
	Peer *p = peer(id);
	return p == NULL || p->kept[slot] == NULL ? NULL : (*env)->NewLocalRef(env, p->kept[slot]);
}
