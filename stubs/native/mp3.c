/*
 * Stand-in for the product's native MP3 decoder, libmp3.so, which
 * com.rensabex.mediaplayer.mp3.Mp3Decoder loads with System.loadLibrary("mp3").
 * Decodes with Debian's libmpg123 (libmpg123-dev).
 *
 * One global decoder, all state guarded by one mutex. Times at the JNI boundary are seconds.
 * PCM out is signed 16-bit, native endian, interleaved, at the file's own rate and channels.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <mpg123.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int lib_ready = 0;
static mpg123_handle *mh = NULL;
static long rate = 0;
static int channels = 0;
static int encoding = 0;
/* Thread that opened the current file: a draining player thread of an earlier track must not
 * read the new track's data, so decode calls from other threads get the end code. */
static pthread_t owner;
/* After a short last block was handed out zero-padded, the next call returns this code. */
static int pending_end = MPG123_OK;
static char last_error[256] = "";

static void set_error(const char *text)
{
	strncpy(last_error, text ? text : "", sizeof(last_error) - 1);
	last_error[sizeof(last_error) - 1] = 0;
}

static void close_handle(void)
{
	if (mh != NULL) {
		mpg123_close(mh);
		mpg123_delete(mh);
		mh = NULL;
	}
	rate = 0;
	channels = 0;
	encoding = 0;
	pending_end = MPG123_OK;
}

JNIEXPORT jint JNICALL
Java_com_rensabex_mediaplayer_mp3_Mp3Decoder_nativeInit(JNIEnv *env, jclass cls, jstring fileName, jint isCached)
{
	int err = MPG123_OK;
	const char *path;

	(void)cls;
	(void)isCached;
	if (fileName == NULL)
		return MPG123_ERR;
	path = (*env)->GetStringUTFChars(env, fileName, NULL);
	if (path == NULL)
		return MPG123_ERR;

	pthread_mutex_lock(&lock);
	if (!lib_ready) {
		err = mpg123_init();
		if (err != MPG123_OK) {
			set_error(mpg123_plain_strerror(err));
			goto out;
		}
		lib_ready = 1;
	}
	close_handle();
	mh = mpg123_new(NULL, &err);
	if (mh == NULL) {
		set_error(mpg123_plain_strerror(err));
		goto out;
	}
	mpg123_param(mh, MPG123_ADD_FLAGS, MPG123_QUIET, 0);
	err = mpg123_open(mh, path);
	if (err == MPG123_OK)
		err = mpg123_getformat(mh, &rate, &channels, &encoding);
	if (err == MPG123_OK) {
		/* Keep the file's rate and channels, force signed 16-bit samples. */
		mpg123_format_none(mh);
		err = mpg123_format(mh, rate, channels, MPG123_ENC_SIGNED_16);
		encoding = MPG123_ENC_SIGNED_16;
	}
	if (err != MPG123_OK) {
		set_error(mpg123_strerror(mh));
		close_handle();
		goto out;
	}
	owner = pthread_self();
	set_error("");
out:
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, fileName, path);
	return err == MPG123_OK ? 0 : -1;
}

JNIEXPORT jobject JNICALL
Java_com_rensabex_mediaplayer_mp3_Mp3Decoder_nativeGetMp3Information(JNIEnv *env, jclass cls)
{
	jclass infoClass;
	jobject info;
	jstring error;
	struct mpg123_frameinfo fi;
	long r;
	int ch, bitrate, vbr;
	off_t length;

	(void)cls;
	pthread_mutex_lock(&lock);
	if (mh == NULL) {
		pthread_mutex_unlock(&lock);
		return NULL;
	}
	r = rate;
	ch = channels;
	memset(&fi, 0, sizeof(fi));
	mpg123_info(mh, &fi);
	bitrate = fi.vbr == MPG123_ABR ? fi.abr_rate : fi.bitrate;
	vbr = fi.vbr;
	length = mpg123_length(mh);
	pthread_mutex_unlock(&lock);

	infoClass = (*env)->FindClass(env, "com/rensabex/mediaplayer/mp3/Mp3Information");
	if (infoClass == NULL)
		return NULL;
	info = (*env)->NewObject(env, infoClass, (*env)->GetMethodID(env, infoClass, "<init>", "()V"));
	if (info == NULL)
		return NULL;
	(*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, infoClass, "setSampleRate", "(J)V"), (jlong)r);
	(*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, infoClass, "setChannels", "(I)V"), (jint)ch);
	(*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, infoClass, "setDuration", "(J)V"),
			(jlong)(length > 0 && r > 0 ? length / r : 0));
	(*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, infoClass, "setBitrate", "(I)V"), (jint)bitrate);
	(*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, infoClass, "setSuccess", "(Z)V"), JNI_TRUE);
	error = (*env)->NewStringUTF(env, "");
	(*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, infoClass, "setError", "(Ljava/lang/String;)V"), error);
	(*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, infoClass, "setEncoding", "(I)V"), (jint)MPG123_ENC_SIGNED_16);
	(*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, infoClass, "setBitratemode", "(I)V"), (jint)vbr);
	return info;
}

/* bufferSize is in bytes (2 x buffer.length). The whole array is filled: 0 = data,
 * -11 (MPG123_NEW_FORMAT) = data still valid, anything else = end or failure. */
JNIEXPORT jint JNICALL
Java_com_rensabex_mediaplayer_mp3_Mp3Decoder_nativeDecodeMp3(JNIEnv *env, jclass cls, jint bufferSize, jshortArray buffer)
{
	jsize len;
	size_t want, got = 0, n;
	unsigned char *pcm;
	int ret = MPG123_OK, result;

	(void)cls;
	if (buffer == NULL)
		return MPG123_ERR;
	len = (*env)->GetArrayLength(env, buffer);
	want = (size_t)len * 2;
	if (bufferSize >= 0 && (size_t)bufferSize < want)
		want = (size_t)bufferSize & ~(size_t)1;
	pcm = calloc((size_t)len * 2 + 1, 1);
	if (pcm == NULL)
		return MPG123_ERR;

	pthread_mutex_lock(&lock);
	if (mh == NULL || !pthread_equal(owner, pthread_self())) {
		result = MPG123_DONE;
	} else if (pending_end != MPG123_OK) {
		result = pending_end;
	} else {
		while (got < want) {
			n = 0;
			ret = mpg123_read(mh, pcm + got, want - got, &n);
			got += n;
			if (ret == MPG123_NEW_FORMAT)
				continue;
			if (ret != MPG123_OK)
				break;
			if (n == 0) {
				ret = MPG123_DONE;
				break;
			}
		}
		if (got >= want) {
			result = 0;
		} else if (got > 0) {
			/* Short last block: the rest stays zero, the end code comes next call. */
			pending_end = ret;
			result = 0;
		} else {
			if (ret != MPG123_DONE)
				set_error(mpg123_strerror(mh));
			result = ret;
		}
	}
	pthread_mutex_unlock(&lock);

	if (result == 0)
		(*env)->SetShortArrayRegion(env, buffer, 0, len, (const jshort *)pcm);
	free(pcm);
	return result;
}

JNIEXPORT void JNICALL
Java_com_rensabex_mediaplayer_mp3_Mp3Decoder_nativeCleanupMp3(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&lock);
	close_handle();
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL
Java_com_rensabex_mediaplayer_mp3_Mp3Decoder_nativeCleanupLib(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&lock);
	close_handle();
	if (lib_ready) {
		mpg123_exit();
		lib_ready = 0;
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL
Java_com_rensabex_mediaplayer_mp3_Mp3Decoder_nativeGetCurrentPosition(JNIEnv *env, jclass cls)
{
	jint second = 0;
	off_t sample;

	(void)env;
	(void)cls;
	pthread_mutex_lock(&lock);
	if (mh != NULL && rate > 0) {
		sample = mpg123_tell(mh);
		if (sample > 0)
			second = (jint)(sample / rate);
	}
	pthread_mutex_unlock(&lock);
	return second;
}

JNIEXPORT jint JNICALL
Java_com_rensabex_mediaplayer_mp3_Mp3Decoder_nativeSeekTo(JNIEnv *env, jclass cls, jint second)
{
	off_t ret;
	jint result = -1;

	(void)env;
	(void)cls;
	pthread_mutex_lock(&lock);
	if (mh != NULL && rate > 0 && second >= 0) {
		ret = mpg123_seek(mh, (off_t)second * rate, SEEK_SET);
		if (ret < 0) {
			set_error(mpg123_strerror(mh));
		} else {
			pending_end = MPG123_OK;
			result = (jint)(ret / rate);
		}
	}
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT jstring JNICALL
Java_com_rensabex_mediaplayer_mp3_Mp3Decoder_nativeGetError(JNIEnv *env, jclass cls)
{
	char text[sizeof(last_error)];

	(void)cls;
	pthread_mutex_lock(&lock);
	memcpy(text, last_error, sizeof(text));
	pthread_mutex_unlock(&lock);
	return (*env)->NewStringUTF(env, text);
}

JNIEXPORT jlong JNICALL
Java_com_rensabex_mediaplayer_mp3_Mp3Decoder_nativeGetCurrentPositionForDownload(JNIEnv *env, jclass cls)
{
	jlong offset = 0;

	(void)env;
	(void)cls;
	pthread_mutex_lock(&lock);
	if (mh != NULL) {
		offset = (jlong)mpg123_tell_stream(mh);
		if (offset < 0)
			offset = 0;
	}
	pthread_mutex_unlock(&lock);
	return offset;
}
