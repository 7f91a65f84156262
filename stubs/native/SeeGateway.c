/*
 * Stand-in for the native SEE library libSeeGateway.so (JNI class fr.galmezo.see.SeeGatewayJNI), which the
 * app loads with System.loadLibrary("SeeGateway") and which is not part of the sources. Only the functions
 * the app calls are exported. Every value is computed from the vehicle given to LoadSee and the
 * (time s, speed km/h) fixes given to SeeCompute:
 * - distance [3]: speed integrated over the time steps (trapezoids); mean speed [4] = distance / elapsed time;
 * - a sub-trip runs while the speed is at least 2 km/h and ends on a stop (getSubDispNb counts them from 1);
 * - per sub-trip and per trip: acceleration / deceleration notes (-5..5, 6 = none) from the mean and peak
 *   acceleration / deceleration (m/s2), speed-holding note (0..5, 6 = none) from the mean |a| while cruising;
 *   the 0..10 notes average them (11 = none); [19] also averages the notes of up to 5 earlier trips;
 * - consumption: the vehicle's l/100 km times a mean-speed factor and the notes' penalties (optimal: no
 *   penalty, 8 % eco-driving gain); CO2 = l/100 km x 2392 g/l (petrol), 2640 (diesel), 0 (electric) / 100;
 *   classes 1..5 (A..E) from the ratio to the vehicle's consumption;
 * - rings 1..10: lowest / highest per-second smoothness band; advised gear from speed, gearbox, power/mass;
 * - curves: the last 100 speeds and their 9-point moving average.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <string.h>

#define NV 36
#define NC 100
#define MOVING 2.0

typedef struct { double dist, time, accS, accM, decS, decM, holdS; int accN, decN, holdN, rmin, rmax; } Stats;

static pthread_mutex_t mx = PTHREAD_MUTEX_INITIALIZER;
static double out[NV], speeds[NC], meas[NC], opti[NC], hist[5];
static int nhist, engine = 1, gears = 5, started, moving, subNb, haveLast;
static double conso = 4.5, power, mass, t0, tPrev, vPrev, dist;
static Stats trip, cur, last;

static double clamp(double x, double lo, double hi) { return x < lo ? lo : x > hi ? hi : x; }

static void add(Stats *s, double v, double a, double d, double dt) {
	int r = (int)clamp(10 - (int)(2.5 * fmax(0, fabs(a) - 0.5)), 1, 10);
	s->dist += d;
	s->time += dt;
	if (a > 0.3) { s->accS += a; s->accN++; s->accM = fmax(s->accM, a); }
	if (a < -0.3) { s->decS -= a; s->decN++; s->decM = fmax(s->decM, -a); }
	if (v > 10 && fabs(a) < 0.8) { s->holdS += fabs(a); s->holdN++; }
	if (!s->rmin || r < s->rmin) s->rmin = r;
	if (r > s->rmax) s->rmax = r;
}

static double pedal(double sum, double max, int n) { return n ? clamp(5 - 4 * ((sum / n + max) / 2 - 0.6), -5, 5) : 6; }
static double accNote(Stats *s) { return pedal(s->accS, s->accM, s->accN); }
static double decNote(Stats *s) { return pedal(s->decS, s->decM, s->decN); }
static double holdNote(Stats *s) { return s->holdN ? clamp(5 - 6 * s->holdS / s->holdN, 0, 5) : 6; }

static double note(Stats *s) {
	double a = accNote(s), d = decNote(s), h = holdNote(s), sum = 0;
	int n = 0;
	if (a < 6) { sum += a + 5; n++; }
	if (d < 6) { sum += d + 5; n++; }
	if (h < 6) { sum += 2 * h; n++; }
	return n ? sum / n : 11;
}

/* consumption / the vehicle's consumption; opt: without the driving penalties */
static double ratio(Stats *s, int opt) {
	double v = s->time > 0 ? s->dist / s->time * 3.6 : 0, a = accNote(s), d = decNote(s), h = holdNote(s);
	double r = 1 + 0.3 * fmax(0, (50 - v) / 50) + 0.005 * fmax(0, v - 90);
	if (opt) return 0.92 * r;
	return r * (1 + (a < 6 ? 0.03 * (5 - a) : 0) + (d < 6 ? 0.02 * (5 - d) : 0) + (h < 6 ? 0.02 * (5 - h) : 0));
}

static int cls(double r) { return (int)clamp(1 + floor((r - 0.95) / 0.1), 1, 5); }

static int word(double n, double lo, double hi) { return n >= 6 ? 3 : n < lo ? 1 : n < hi ? 2 : 3; }

static double gear(double v) {
	if (!gears) return -1;
	if (v < MOVING) return 0;
	double step = 80.0 / gears * clamp(power > 0 ? 0.085 * mass / power : 1, 0.8, 1.25);
	return clamp(1 + floor(v / step), 1, gears);
}

JNIEXPORT void JNICALL Java_fr_galmezo_see_SeeGatewayJNI_LoadSee(JNIEnv *env, jclass c, jint type, jint eng,
		jfloat pw, jfloat ms, jint box, jfloat cons) {
	pthread_mutex_lock(&mx);
	if (started && note(&trip) < 11) {
		memmove(hist + 1, hist, 4 * sizeof(double));
		hist[0] = note(&trip);
		if (nhist < 5) nhist++;
	}
	engine = eng == 2 || eng == 3 ? eng : 1;
	gears = box == 1 ? 0 : box == 3 ? 6 : box == 4 ? 7 : 5;
	power = pw;
	mass = ms;
	conso = cons;
	started = moving = subNb = haveLast = 0;
	dist = 0;
	memset(&trip, 0, sizeof trip);
	memset(&cur, 0, sizeof cur);
	memset(&last, 0, sizeof last);
	memset(speeds, 0, sizeof speeds);
	memset(out, 0, sizeof out);
	pthread_mutex_unlock(&mx);
}

JNIEXPORT void JNICALL Java_fr_galmezo_see_SeeGatewayJNI_SeeCompute(JNIEnv *env, jclass c, jdouble t, jdouble v, jint st) {
	pthread_mutex_lock(&mx);
	if (!started) { started = 1; t0 = tPrev = t; vPrev = v; }
	double dt = fmax(0, t - tPrev), a = dt > 0 ? (v - vPrev) / 3.6 / dt : 0, d = (v + vPrev) / 7.2 * dt, ymax = 0;
	tPrev = t;
	vPrev = v;
	dist += d;
	if (v >= MOVING && !moving) { moving = 1; subNb++; memset(&cur, 0, sizeof cur); }
	if (moving) { add(&cur, v, a, d, dt); add(&trip, v, a, d, dt); }
	if (moving && v < MOVING) { moving = 0; last = cur; haveLast = 1; }
	memmove(speeds, speeds + 1, (NC - 1) * sizeof(double));
	speeds[NC - 1] = v;
	for (int i = 0; i < NC; i++) ymax = fmax(ymax, speeds[i]);

	Stats *ls = haveLast ? &last : &cur;
	double rm = ratio(&trip, 0), ro = ratio(&trip, 1), f = engine == 2 ? 2640 : engine == 3 ? 0 : 2392, sum = 0;
	int has = trip.time > 0;
	out[0] = t;
	out[1] = v;
	out[2] = gear(v);
	out[3] = dist;
	out[4] = t > t0 ? dist / (t - t0) * 3.6 : 0;
	out[5] = cur.time > 0 ? cur.dist / cur.time * 3.6 : 0;
	out[6] = v;
	out[7] = a;
	out[8] = fmax(10, ceil(ymax / 10) * 10);
	out[9] = has ? conso * rm * f / 100 : 0;
	out[10] = has ? conso * ro * f / 100 : 0;
	out[11] = has ? cls(rm) : 0;
	out[12] = has ? cls(ro) : 0;
	out[13] = has ? 100 * ro / rm : 0;
	out[14] = has ? conso * rm : 0;
	out[15] = ls->time > 0 ? cls(ratio(ls, 0)) : 0;
	out[20] = note(&trip);
	for (int i = 0; i < nhist; i++) sum += hist[i];
	out[19] = out[20] < 11 ? (sum + out[20]) / (nhist + 1) : nhist ? sum / nhist : 11;
	out[21] = accNote(&trip);
	out[22] = holdNote(&trip);
	out[23] = decNote(&trip);
	out[24] = note(&cur);
	out[25] = note(ls);
	out[26] = accNote(ls);
	out[27] = holdNote(ls);
	out[28] = decNote(ls);
	out[29] = ls->rmin;
	out[30] = ls->rmax;
	out[31] = trip.rmin;
	out[32] = trip.rmax;
	out[33] = word(out[21], -2, 2);
	out[34] = word(out[22], 2, 4);
	out[35] = word(out[23], -2, 2);
	pthread_mutex_unlock(&mx);
}

JNIEXPORT jlong JNICALL Java_fr_galmezo_see_SeeGatewayJNI_getSeeValues(JNIEnv *env, jclass c) {
	return (jlong)(intptr_t)out;
}

JNIEXPORT jdouble JNICALL Java_fr_galmezo_see_SeeGatewayJNI_doubleArray_1getitem(JNIEnv *env, jclass c, jlong p, jint i) {
	return ((double *)(intptr_t)p)[i];
}

JNIEXPORT jint JNICALL Java_fr_galmezo_see_SeeGatewayJNI_SEEVALUESIZE_1get(JNIEnv *env, jclass c) {
	return NV;
}

JNIEXPORT jdouble JNICALL Java_fr_galmezo_see_SeeGatewayJNI_getSubDispNb(JNIEnv *env, jclass c) {
	pthread_mutex_lock(&mx);
	double n = subNb;
	pthread_mutex_unlock(&mx);
	return n;
}

JNIEXPORT jdouble JNICALL Java_fr_galmezo_see_SeeGatewayJNI_getDispInProgress(JNIEnv *env, jclass c) {
	pthread_mutex_lock(&mx);
	double m = moving;
	pthread_mutex_unlock(&mx);
	return m;
}

JNIEXPORT jlong JNICALL Java_fr_galmezo_see_SeeGatewayJNI_getSpeedTrajMeas(JNIEnv *env, jclass c) {
	pthread_mutex_lock(&mx);
	memcpy(meas, speeds, sizeof meas);
	pthread_mutex_unlock(&mx);
	return (jlong)(intptr_t)meas;
}

JNIEXPORT jlong JNICALL Java_fr_galmezo_see_SeeGatewayJNI_getSpeedTrajOpti(JNIEnv *env, jclass c) {
	pthread_mutex_lock(&mx);
	for (int i = 0; i < NC; i++) {
		double s = 0;
		int n = 0;
		for (int j = i - 4; j <= i + 4; j++)
			if (j >= 0 && j < NC) { s += speeds[j]; n++; }
		opti[i] = s / n;
	}
	pthread_mutex_unlock(&mx);
	return (jlong)(intptr_t)opti;
}
