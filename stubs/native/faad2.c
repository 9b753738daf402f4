/*
 * Stand-in for the product's native M4A/AAC decoder, libfaad2.so, which
 * com.rensabex.mediaplayer.m4a.M4ADecoder loads with System.loadLibrary("faad2").
 * AAC frames are decoded with Debian's libfaad (libfaad-dev); the MP4 container is read by the
 * small parser below (moov/trak/mdia/mdhd/hdlr/minf/stbl: stsd(mp4a/esds), stts, stsc, stsz,
 * stco|co64).
 *
 * One global decoder, all state guarded by one mutex. Times at the JNI boundary are seconds.
 * PCM out is signed 16-bit, native endian, interleaved, at the rate and channel count faad
 * actually puts out (SBR/PS included).
 */
#define _FILE_OFFSET_BITS 64
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/stat.h>
#include <neaacdec.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *fp = NULL;
static NeAACDecHandle dec = NULL;
/* Thread that opened the current file: a draining player thread of an earlier track must not
 * read the new track's data, so decode calls from other threads get "end of file". */
static pthread_t owner;

/* Sample table of the audio track. */
static uint32_t nsamples = 0;
static uint64_t *sample_offset = NULL;
static uint32_t *sample_size = NULL;
static uint64_t *sample_time = NULL; /* decode time in timescale units */
static uint32_t timescale = 0;
static uint64_t duration_units = 0;

/* Decode state. */
static uint32_t next_sample = 0;
static unsigned long out_rate = 0;
static unsigned char out_channels = 0;
static uint64_t out_frames = 0; /* frames handed to Java, counted from the start of the track */
static short *left = NULL;      /* decoded samples of the last frame not yet handed out */
static size_t left_count = 0, left_pos = 0, left_cap = 0;
static unsigned char *frame_buf = NULL;
static size_t frame_cap = 0;
static int pending_error = 0;

static void close_file(void)
{
	if (dec != NULL) {
		NeAACDecClose(dec);
		dec = NULL;
	}
	if (fp != NULL) {
		fclose(fp);
		fp = NULL;
	}
	free(sample_offset);
	free(sample_size);
	free(sample_time);
	sample_offset = NULL;
	sample_size = NULL;
	sample_time = NULL;
	nsamples = 0;
	timescale = 0;
	duration_units = 0;
	next_sample = 0;
	out_rate = 0;
	out_channels = 0;
	out_frames = 0;
	left_count = left_pos = 0;
	pending_error = 0;
}

/* ---------------------------------------------------------------- MP4 boxes */

static uint32_t be32(const unsigned char *p)
{
	return ((uint32_t)p[0] << 24) | ((uint32_t)p[1] << 16) | ((uint32_t)p[2] << 8) | p[3];
}

static uint64_t be64(const unsigned char *p)
{
	return ((uint64_t)be32(p) << 32) | be32(p + 4);
}

/* Finds the first child box of the given type in [p, end); returns its payload. */
static const unsigned char *find_box(const unsigned char *p, const unsigned char *end, const char *type,
		const unsigned char **payload_end)
{
	while (end - p >= 8) {
		uint64_t size = be32(p);
		size_t header = 8;

		if (size == 1) {
			if (end - p < 16)
				return NULL;
			size = be64(p + 8);
			header = 16;
		} else if (size == 0) {
			size = (uint64_t)(end - p);
		}
		if (size < header || size > (uint64_t)(end - p))
			return NULL;
		if (memcmp(p + 4, type, 4) == 0) {
			*payload_end = p + size;
			return p + header;
		}
		p += size;
	}
	return NULL;
}

/* Length field of an MPEG-4 descriptor (up to four 7-bit bytes). */
static const unsigned char *descriptor(const unsigned char *p, const unsigned char *end, int tag, uint32_t *len)
{
	int i;

	if (p >= end || *p != tag)
		return NULL;
	p++;
	*len = 0;
	for (i = 0; i < 4 && p < end; i++) {
		unsigned char b = *p++;
		*len = (*len << 7) | (b & 0x7f);
		if (!(b & 0x80))
			break;
	}
	if (*len > (uint32_t)(end - p))
		return NULL;
	return p;
}

/* AudioSpecificConfig from an esds payload. */
static int parse_esds(const unsigned char *p, const unsigned char *end, const unsigned char **asc, uint32_t *asc_len)
{
	uint32_t len;
	unsigned char flags;

	p += 4; /* version, flags */
	if ((p = descriptor(p, end, 0x03, &len)) == NULL || len < 3)
		return -1;
	end = p + len;
	flags = p[2];
	p += 3;
	if (flags & 0x80)
		p += 2;
	if ((flags & 0x40) && p < end)
		p += 1 + *p;
	if (flags & 0x20)
		p += 2;
	if ((p = descriptor(p, end, 0x04, &len)) == NULL || len < 13)
		return -1;
	end = p + len;
	p += 13;
	if ((p = descriptor(p, end, 0x05, &len)) == NULL || len == 0)
		return -1;
	*asc = p;
	*asc_len = len;
	return 0;
}

/* Reads the sample table of the first sound track holding mp4a/esds. */
static int parse_moov(const unsigned char *moov, const unsigned char *moov_end, const unsigned char **asc, uint32_t *asc_len)
{
	const unsigned char *trak, *trak_end = moov;

	while ((trak = find_box(trak_end, moov_end, "trak", &trak_end)) != NULL) {
		const unsigned char *mdia, *mdia_end, *hdlr, *hdlr_end, *mdhd, *mdhd_end, *minf, *minf_end;
		const unsigned char *stbl, *stbl_end, *stsd, *stsd_end, *mp4a, *mp4a_end, *e;
		const unsigned char *stts, *stts_end, *stsc, *stsc_end, *stsz, *stsz_end, *stco, *stco_end;
		uint32_t i, j, n, nchunks, nstsc, nstts, fixed_size, chunk, entry, s;
		int co64 = 0;
		uint64_t t;

		if ((mdia = find_box(trak, trak_end, "mdia", &mdia_end)) == NULL)
			continue;
		if ((hdlr = find_box(mdia, mdia_end, "hdlr", &hdlr_end)) == NULL || hdlr_end - hdlr < 12
				|| memcmp(hdlr + 8, "soun", 4) != 0)
			continue;
		if ((mdhd = find_box(mdia, mdia_end, "mdhd", &mdhd_end)) == NULL)
			continue;
		if (mdhd[0] == 1 && mdhd_end - mdhd >= 32) {
			timescale = be32(mdhd + 20);
			duration_units = be64(mdhd + 24);
		} else if (mdhd_end - mdhd >= 20) {
			timescale = be32(mdhd + 12);
			duration_units = be32(mdhd + 16);
		}
		if (timescale == 0)
			continue;
		if ((minf = find_box(mdia, mdia_end, "minf", &minf_end)) == NULL
				|| (stbl = find_box(minf, minf_end, "stbl", &stbl_end)) == NULL
				|| (stsd = find_box(stbl, stbl_end, "stsd", &stsd_end)) == NULL
				|| stsd_end - stsd < 8
				|| (mp4a = find_box(stsd + 8, stsd_end, "mp4a", &mp4a_end)) == NULL)
			continue;
		/* The esds box follows the sample entry fields (28 bytes, more for QuickTime versions,
		 * possibly inside a 'wave' box): look for its type. */
		for (e = mp4a + 28; e + 4 <= mp4a_end; e++)
			if (memcmp(e, "esds", 4) == 0)
				break;
		if (e + 4 > mp4a_end || e - 4 < mp4a || be32(e - 4) < 12 || be32(e - 4) > (uint64_t)(mp4a_end - (e - 4))
				|| parse_esds(e + 4, e - 4 + be32(e - 4), asc, asc_len) != 0)
			continue;

		if ((stts = find_box(stbl, stbl_end, "stts", &stts_end)) == NULL
				|| (stsc = find_box(stbl, stbl_end, "stsc", &stsc_end)) == NULL
				|| (stsz = find_box(stbl, stbl_end, "stsz", &stsz_end)) == NULL)
			continue;
		if ((stco = find_box(stbl, stbl_end, "stco", &stco_end)) == NULL) {
			if ((stco = find_box(stbl, stbl_end, "co64", &stco_end)) == NULL)
				continue;
			co64 = 1;
		}
		if (stsz_end - stsz < 12 || stsc_end - stsc < 8 || stco_end - stco < 8 || stts_end - stts < 8)
			continue;
		fixed_size = be32(stsz + 4);
		n = be32(stsz + 8);
		nstsc = be32(stsc + 4);
		nchunks = be32(stco + 4);
		nstts = be32(stts + 4);
		if (n == 0 || (fixed_size == 0 && (uint64_t)n * 4 > (uint64_t)(stsz_end - stsz - 12))
				|| (uint64_t)nstsc * 12 > (uint64_t)(stsc_end - stsc - 8) || nstsc == 0
				|| (uint64_t)nchunks * (co64 ? 8 : 4) > (uint64_t)(stco_end - stco - 8)
				|| (uint64_t)nstts * 8 > (uint64_t)(stts_end - stts - 8))
			continue;

		sample_offset = calloc(n, sizeof(*sample_offset));
		sample_size = calloc(n, sizeof(*sample_size));
		sample_time = calloc(n, sizeof(*sample_time));
		if (sample_offset == NULL || sample_size == NULL || sample_time == NULL)
			return -1;
		for (i = 0; i < n; i++)
			sample_size[i] = fixed_size ? fixed_size : be32(stsz + 12 + 4 * i);

		/* Chunk offsets and samples per chunk give each sample's file offset. */
		s = 0;
		entry = 0;
		for (chunk = 1; chunk <= nchunks && s < n; chunk++) {
			uint64_t offset = co64 ? be64(stco + 8 + 8 * (chunk - 1)) : be32(stco + 8 + 4 * (chunk - 1));
			uint32_t per_chunk;

			while (entry + 1 < nstsc && be32(stsc + 8 + 12 * (entry + 1)) <= chunk)
				entry++;
			per_chunk = be32(stsc + 8 + 12 * entry + 4);
			for (j = 0; j < per_chunk && s < n; j++) {
				sample_offset[s] = offset;
				offset += sample_size[s];
				s++;
			}
		}
		n = s;

		/* Decode times from the time-to-sample runs. */
		t = 0;
		s = 0;
		for (i = 0; i < nstts && s < n; i++) {
			uint32_t count = be32(stts + 8 + 8 * i), delta = be32(stts + 12 + 8 * i);

			for (j = 0; j < count && s < n; j++) {
				sample_time[s++] = t;
				t += delta;
			}
		}
		while (s < n)
			sample_time[s++] = t;
		if (duration_units == 0)
			duration_units = t;
		nsamples = n;
		return 0;
	}
	return -1;
}

/* ---------------------------------------------------------------- decoding */

/* Decodes sample next_sample into the leftover buffer. 0 ok (possibly no output), <0 error. */
static int decode_next(void)
{
	NeAACDecFrameInfo info;
	void *pcm;
	uint32_t size = sample_size[next_sample];

	if (size > frame_cap) {
		unsigned char *bigger = realloc(frame_buf, size);
		if (bigger == NULL)
			return -1;
		frame_buf = bigger;
		frame_cap = size;
	}
	if (fseeko(fp, (off_t)sample_offset[next_sample], SEEK_SET) != 0 || fread(frame_buf, 1, size, fp) != size)
		return -2;
	next_sample++;
	memset(&info, 0, sizeof(info));
	pcm = NeAACDecDecode(dec, &info, frame_buf, size);
	if (info.error != 0 || pcm == NULL)
		return info.error != 0 ? -(int)info.error - 10 : -1;
	if (info.samples > 0) {
		if (info.samples > left_cap) {
			short *bigger = realloc(left, info.samples * sizeof(short));
			if (bigger == NULL)
				return -1;
			left = bigger;
			left_cap = info.samples;
		}
		memcpy(left, pcm, info.samples * sizeof(short));
		left_count = info.samples;
		left_pos = 0;
	}
	if (info.samples > 0 && (out_rate == 0 || out_channels == 0)) {
		out_rate = info.samplerate;
		out_channels = info.channels;
	}
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_rensabex_mediaplayer_m4a_M4ADecoder_nativeInit(JNIEnv *env, jclass cls, jstring fileName)
{
	const char *path;
	struct stat st;
	unsigned char header[16];
	unsigned char *moov = NULL;
	const unsigned char *asc = NULL;
	uint32_t asc_len = 0;
	unsigned long rate = 0;
	unsigned char channels = 0;
	off_t pos = 0, moov_size = 0;
	NeAACDecConfigurationPtr config;
	int ret = 0, i;

	(void)cls;
	if (fileName == NULL)
		return -1;
	path = (*env)->GetStringUTFChars(env, fileName, NULL);
	if (path == NULL)
		return -1;

	pthread_mutex_lock(&lock);
	close_file();
	if (stat(path, &st) != 0) {
		ret = -1;
		goto out;
	}
	if ((fp = fopen(path, "rb")) == NULL) {
		ret = -2;
		goto out;
	}

	/* Top-level boxes up to moov (a streamed file has its tail, and so a trailing moov, first). */
	while (pos + 8 <= st.st_size) {
		uint64_t size;
		size_t header_len = 8;

		if (fseeko(fp, pos, SEEK_SET) != 0 || fread(header, 1, 16, fp) < 8)
			break;
		size = be32(header);
		if (size == 1) {
			size = be64(header + 8);
			header_len = 16;
		} else if (size == 0) {
			size = (uint64_t)(st.st_size - pos);
		}
		if (pos == 0 && memcmp(header + 4, "ftyp", 4) != 0)
			break;
		if (size < header_len)
			break;
		if (memcmp(header + 4, "moov", 4) == 0) {
			moov_size = (off_t)(size - header_len);
			if (pos + (off_t)size > st.st_size || moov_size > 64 * 1024 * 1024)
				break;
			moov = malloc((size_t)moov_size);
			if (moov == NULL || fseeko(fp, pos + (off_t)header_len, SEEK_SET) != 0
					|| fread(moov, 1, (size_t)moov_size, fp) != (size_t)moov_size) {
				free(moov);
				moov = NULL;
			}
			break;
		}
		pos += (off_t)size;
	}
	if (moov == NULL || parse_moov(moov, moov + moov_size, &asc, &asc_len) != 0) {
		ret = -3;
		goto out;
	}

	dec = NeAACDecOpen();
	config = NeAACDecGetCurrentConfiguration(dec);
	config->outputFormat = FAAD_FMT_16BIT;
	config->downMatrix = 1; /* more than two channels are mixed down to stereo */
	NeAACDecSetConfiguration(dec, config);
	if ((signed char)NeAACDecInit2(dec, (unsigned char *)asc, asc_len, &rate, &channels) < 0) { /* char is unsigned on arm */
		ret = -3;
		goto out;
	}

	/* The first frames tell the rate and channels faad really puts out (SBR, PS); their
	 * samples stay in the leftover buffer. */
	for (i = 0; i < 4 && next_sample < nsamples && left_count == 0; i++)
		if (decode_next() != 0)
			break;
	if (out_rate == 0 || out_channels == 0) {
		out_rate = rate;
		out_channels = channels;
	}
	owner = pthread_self();

out:
	if (ret != 0)
		close_file();
	free(moov);
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, fileName, path);
	return ret;
}

JNIEXPORT jobject JNICALL
Java_com_rensabex_mediaplayer_m4a_M4ADecoder_nativeGetAudioInformation(JNIEnv *env, jclass cls)
{
	jclass infoClass;
	jobject info;
	unsigned long rate;
	int channels;
	uint64_t seconds;

	(void)cls;
	pthread_mutex_lock(&lock);
	if (dec == NULL) {
		pthread_mutex_unlock(&lock);
		return NULL;
	}
	rate = out_rate;
	channels = out_channels;
	seconds = duration_units / timescale;
	pthread_mutex_unlock(&lock);

	infoClass = (*env)->FindClass(env, "com/rensabex/mediaplayer/m4a/M4AInformation");
	if (infoClass == NULL)
		return NULL;
	info = (*env)->NewObject(env, infoClass, (*env)->GetMethodID(env, infoClass, "<init>", "()V"));
	if (info == NULL)
		return NULL;
	(*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, infoClass, "setSampleRate", "(J)V"), (jlong)rate);
	(*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, infoClass, "setChannels", "(I)V"), (jint)channels);
	(*env)->CallVoidMethod(env, info, (*env)->GetMethodID(env, infoClass, "setDuration", "(J)V"), (jlong)seconds);
	return info;
}

/* Writes at most bufferlen shorts; returns the bytes written, 0 at the end, <0 on error. */
JNIEXPORT jint JNICALL
Java_com_rensabex_mediaplayer_m4a_M4ADecoder_nativeDecode(JNIEnv *env, jclass cls, jint bufferlen, jshortArray buffer)
{
	jsize len;
	size_t max, written = 0, n;
	short *pcm;
	int err = 0, result;

	(void)cls;
	if (buffer == NULL || bufferlen <= 0)
		return -1;
	len = (*env)->GetArrayLength(env, buffer);
	max = (size_t)(bufferlen < len ? bufferlen : len);
	pcm = malloc(max * sizeof(short) + 1);
	if (pcm == NULL)
		return -1;

	pthread_mutex_lock(&lock);
	if (dec == NULL) {
		result = -1;
	} else if (!pthread_equal(owner, pthread_self())) {
		result = 0;
	} else if (pending_error != 0) {
		result = pending_error;
		pending_error = 0;
	} else {
		if (out_channels > 0)
			max -= max % out_channels; /* whole frames only */
		while (written < max) {
			if (left_pos < left_count) {
				n = left_count - left_pos;
				if (n > max - written)
					n = max - written;
				memcpy(pcm + written, left + left_pos, n * sizeof(short));
				left_pos += n;
				written += n;
				continue;
			}
			if (next_sample >= nsamples)
				break;
			left_count = left_pos = 0;
			if ((err = decode_next()) != 0)
				break;
		}
		if (written > 0) {
			if (err != 0)
				pending_error = err; /* handed out next call */
			out_frames += written / (out_channels > 0 ? out_channels : 1);
			result = (int)(written * 2);
		} else {
			result = err;
		}
	}
	pthread_mutex_unlock(&lock);

	if (result > 0)
		(*env)->SetShortArrayRegion(env, buffer, 0, (jsize)written, pcm);
	free(pcm);
	return result;
}

JNIEXPORT jint JNICALL
Java_com_rensabex_mediaplayer_m4a_M4ADecoder_nativeRelease(JNIEnv *env, jclass cls)
{
	(void)env;
	(void)cls;
	pthread_mutex_lock(&lock);
	close_file();
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_rensabex_mediaplayer_m4a_M4ADecoder_nativeSeek(JNIEnv *env, jclass cls, jint time)
{
	uint64_t target;
	uint32_t lo, hi, mid;
	int result = -1;

	(void)env;
	(void)cls;
	pthread_mutex_lock(&lock);
	if (dec != NULL && time >= 0) {
		/* First sample starting at or after the wanted time; past the end means the end. */
		target = (uint64_t)time * timescale;
		lo = 0;
		hi = nsamples;
		while (lo < hi) {
			mid = lo + (hi - lo) / 2;
			if (sample_time[mid] < target)
				lo = mid + 1;
			else
				hi = mid;
		}
		next_sample = lo;
		left_count = left_pos = 0;
		pending_error = 0;
		NeAACDecPostSeekReset(dec, (long)lo);
		out_frames = (lo < nsamples ? sample_time[lo] : duration_units) * out_rate / timescale;
		result = time;
	}
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT jint JNICALL
Java_com_rensabex_mediaplayer_m4a_M4ADecoder_nativeGetPosition(JNIEnv *env, jclass cls)
{
	jint seconds = 0;

	(void)env;
	(void)cls;
	pthread_mutex_lock(&lock);
	if (dec != NULL && out_rate > 0)
		seconds = (jint)(out_frames / out_rate);
	pthread_mutex_unlock(&lock);
	return seconds;
}

JNIEXPORT jint JNICALL
Java_com_rensabex_mediaplayer_m4a_M4ADecoder_nativeGetDuration(JNIEnv *env, jclass cls)
{
	jint seconds = 0;

	(void)env;
	(void)cls;
	pthread_mutex_lock(&lock);
	if (dec != NULL)
		seconds = (jint)(duration_units / timescale);
	pthread_mutex_unlock(&lock);
	return seconds;
}
