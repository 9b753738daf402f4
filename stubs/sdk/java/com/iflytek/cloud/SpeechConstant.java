// Stand-in for the iFlytek MSC speech SDK's SpeechConstant (com.iflytek.cloud): the parameter
// names SDSIflytekUtil passes to SpeechRecognizer.setParameter. See stubs/README.md.
package com.iflytek.cloud;

/**
 * Parameter names for SpeechRecognizer.setParameter.
 */
public class SpeechConstant
{
	public static final String LANGUAGE = "language";

	public static final String ACCENT = "accent";

	public static final String VAD_BOS = "vad_bos";

	public static final String VAD_EOS = "vad_eos";

	public static final String ASR_PTT = "asr_ptt";

	public static final String ASR_AUDIO_PATH = "asr_audio_path";
}
