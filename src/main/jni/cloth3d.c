/* cloth3d: the flag cloth of app.callbacks.AppSignature (Verlet grid, gravity, wind, damping, pins). */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <stdint.h>
#include <string.h>

typedef struct {
    int cols, rows;
    float s;
    float *p, *o;
} Cloth;

#define GRAVITY 0.0006f
#define PUSH 0.0002f
#define LIFT 0.15f

static void rest(Cloth *c) {
    int i, j;
    for (j = 0; j < c->rows; j++)
        for (i = 0; i < c->cols; i++) {
            float *q = c->p + 3 * (j * c->cols + i);
            q[0] = i * c->s;
            q[1] = -j * c->s;
            q[2] = 0;
        }
    memcpy(c->o, c->p, sizeof(float) * 3 * c->cols * c->rows);
}

static int pinned(Cloth *c, int i, int j, int pin4) {
    if (pin4) return (i == 0 || i == c->cols - 1) && (j == 0 || j == c->rows - 1);
    return i == 0;
}

static void link(Cloth *c, int a, int b, float len, int pa, int pb) {
    float *p = c->p + 3 * a, *q = c->p + 3 * b;
    float d[3] = {q[0] - p[0], q[1] - p[1], q[2] - p[2]};
    float l = sqrtf(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
    float k, ka, kb;
    int n;
    if (l == 0 || (pa && pb)) return;
    k = (l - len) / l;
    ka = pa ? 0 : (pb ? 1 : 0.5f);
    kb = pb ? 0 : (pa ? 1 : 0.5f);
    for (n = 0; n < 3; n++) {
        p[n] += d[n] * k * ka;
        q[n] -= d[n] * k * kb;
    }
}

/* wind on one triangle: a push along the wind and a lift along the triangle normal */
static void tri(Cloth *c, float *f, int a, int b, int d, const float *w) {
    float *p = c->p + 3 * a, *q = c->p + 3 * b, *r = c->p + 3 * d;
    float u[3] = {q[0] - p[0], q[1] - p[1], q[2] - p[2]};
    float v[3] = {r[0] - p[0], r[1] - p[1], r[2] - p[2]};
    float n[3] = {u[1] * v[2] - u[2] * v[1], u[2] * v[0] - u[0] * v[2], u[0] * v[1] - u[1] * v[0]};
    float l = sqrtf(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]);
    float dot, g[3];
    int k;
    if (l == 0) return;
    dot = (n[0] * w[0] + n[1] * w[1] + n[2] * w[2]) / l;
    for (k = 0; k < 3; k++) {
        g[k] = (w[k] * PUSH + n[k] / l * dot * LIFT * c->s) / 3;
        f[3 * a + k] += g[k];
        f[3 * b + k] += g[k];
        f[3 * d + k] += g[k];
    }
}

JNIEXPORT jlong JNICALL Java_app_callbacks_AppSignature_clothCreate(JNIEnv *env, jclass cls, jint cols, jint rows) {
    Cloth *c = (Cloth *) malloc(sizeof(Cloth));
    c->cols = cols;
    c->rows = rows;
    c->s = 1.0f / (cols - 1);
    c->p = (float *) malloc(sizeof(float) * 3 * cols * rows);
    c->o = (float *) malloc(sizeof(float) * 3 * cols * rows);
    rest(c);
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL Java_app_callbacks_AppSignature_clothReset(JNIEnv *env, jclass cls, jlong h, jfloatArray out) {
    Cloth *c = (Cloth *) (intptr_t) h;
    rest(c);
    (*env)->SetFloatArrayRegion(env, out, 0, 3 * c->cols * c->rows, c->p);
}

JNIEXPORT void JNICALL Java_app_callbacks_AppSignature_clothStep(JNIEnv *env, jclass cls, jlong h, jfloatArray out,
        jfloat wx, jfloat wy, jfloat wz, jfloat damp, jboolean pin4) {
    Cloth *c = (Cloth *) (intptr_t) h;
    int n = c->cols * c->rows, i, j, k, it;
    float w[3] = {wx, wy, wz};
    float *f = (float *) calloc(3 * n, sizeof(float));
    float s = c->s, diag = c->s * 1.41421356f;
    for (j = 0; j + 1 < c->rows; j++)
        for (i = 0; i + 1 < c->cols; i++) {
            int a = j * c->cols + i;
            tri(c, f, a, a + 1, a + c->cols, w);
            tri(c, f, a + 1, a + c->cols + 1, a + c->cols, w);
        }
    for (j = 0; j < c->rows; j++)
        for (i = 0; i < c->cols; i++) {
            int a = j * c->cols + i;
            float *p = c->p + 3 * a, *o = c->o + 3 * a;
            if (pinned(c, i, j, pin4)) continue;
            f[3 * a + 1] -= GRAVITY;
            for (k = 0; k < 3; k++) {
                float t = p[k];
                p[k] += (p[k] - o[k]) * (1 - damp) + f[3 * a + k];
                o[k] = t;
            }
        }
    free(f);
    for (it = 0; it < 12; it++)
        for (j = 0; j < c->rows; j++)
            for (i = 0; i < c->cols; i++) {
                int a = j * c->cols + i, pa = pinned(c, i, j, pin4);
                if (i + 1 < c->cols) link(c, a, a + 1, s, pa, pinned(c, i + 1, j, pin4));
                if (j + 1 < c->rows) link(c, a, a + c->cols, s, pa, pinned(c, i, j + 1, pin4));
                if (i + 1 < c->cols && j + 1 < c->rows) link(c, a, a + c->cols + 1, diag, pa, pinned(c, i + 1, j + 1, pin4));
            }
    (*env)->SetFloatArrayRegion(env, out, 0, 3 * n, c->p);
}

JNIEXPORT void JNICALL Java_app_callbacks_AppSignature_clothFree(JNIEnv *env, jclass cls, jlong h) {
    Cloth *c = (Cloth *) (intptr_t) h;
    free(c->p);
    free(c->o);
    free(c);
}
