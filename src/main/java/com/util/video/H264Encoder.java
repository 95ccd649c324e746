/*
 * Encodes camera frames into an H.264 stream, or passes them on raw when no encoder is running.
 * StartMediaCodec builds a MediaCodec encoder, trying planar YUV input first and then semi-planar,
 * and then starts the inherited sending side. OnCameraFrame converts each frame with ConvertFrame
 * into the encoder's input layout and queues it. It rewrites the encoder's output as NAL units
 * with four-byte start codes in m_encoderBuffer, and the result goes to OnEncodeFrame and then
 * SendFrame. The cached SPS/PPS in m_spspps and the first-frame flag are reset on each start. Stop
 * and input stalls release the codec, after which frames take the raw path.
 */
package com.util.video;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Encodes the camera's frames with MediaCodec and hands them to the library methods it inherits
 * (capture-jni's side: connection, sending, record file).
 */
@SuppressLint("NewApi")
public class H264Encoder extends CaptureJni {
	static final int Error=1;
	static final int NetworkEvent=0;
	MediaCodec m_mediaCodec=null;
	int m_videoWidth=0;
	int m_videoHeight=0;
	int m_rotation=0;
	int m_flags=0;
	/**
	 * Assembly area for one encoded frame, sized width*height*4 in StartMediaCodec; for example,
	 * 640x480 gives 1,228,800 bytes. It holds the cached SPS/PPS prefix followed by the NAL units
	 * drained from the codec.
	 */
	byte[] m_encoderBuffer=null;
	byte[] m_yuv420pBuffer=null;
	/**
	 * Keeps the first SPS/PPS bytes the encoder produced; SetSpsPps needs size of at most 200 to
	 * fit the fixed array.
	 */
	public static class SpsPps {
		byte[] sps_pps=new byte[200];
		int    sps_pps_len=0;
		public void SetSpsPps(byte[] buffer,int start,int size){
			System.arraycopy(buffer, start, sps_pps, 0, size);
			sps_pps_len=size;
		}
		public boolean IsValid(){
			return (sps_pps_len>0);
		}
		/**
		 * Only the length is reset, so IsValid turns false and the next SPS/PPS seen is captured
		 * again.
		 */
		public void Clean(){
			sps_pps_len=0;
		}
	}
	SpsPps m_spspps=null;
	String m_imageFormat;
	/**
	 * Read back from the format after configure; OnCameraFrame uses it to choose nv12 or yuv420p
	 * conversion.
	 */
	int m_codecColorFmt=0;
	boolean m_bDisable=true;
	public static class NaluType {
		public static final int NALU_TYPE_SLICE = 1;
		public static final int NALU_TYPE_DPA = 2;
		public static final int NALU_TYPE_DPB = 3;
		public static final int NALU_TYPE_DPC = 4;
		public static final int NALU_TYPE_IDR = 5;
		public static final int NALU_TYPE_SEI = 6;
		public static final int NALU_TYPE_SPS = 7;
		public static final int NALU_TYPE_PPS = 8;
		public static final int NALU_TYPE_AUD = 9;
		public static final int NALU_TYPE_EOSEQ = 10;
		public static final int NALU_TYPE_EOSTREAM = 11;
		public static final int NALU_TYPE_FILL = 12;
		public static final int NALU_TYPE_PREFIX = 14;
		public static final int NALU_TYPE_SUB_SPS = 15;
		public static final int NALU_TYPE_SLC_EXT = 20;
		public static final int NALU_TYPE_VDRD = 24;
	}
	
	public H264Encoder(){
		AddRef();
		m_imageFormat="yv12";
	}
	
	public void SetImageForamt(String format){
		m_imageFormat=format;
	}
	
	public void setRotation(int rotation){
		m_rotation=rotation;
	}
	
	public int getRotation() {
		return m_rotation;
	}
	
	/**
	 * Stop releases the codec before the inherited side is stopped, then Release is called.
	 */
	public void Die(){
		Stop();
		Release();
	}
	
	public static void OnNetworkEvent(int ev,String err){
		Log.e("etsencoder", "OnNetworkEvent code="+ev+" "+err);
	}
	
	public static void OnError(int ev,String err){
		Log.e("etsencoder", "OnError code="+ev+" "+err);
	}
	
	boolean m_firstFrame=true;
	/**
	 * The first encoded output after each StartMediaCodec is dropped, because StartMediaCodec sets
	 * m_firstFrame back to true.
	 */
	public void OnEncodeFrame(byte[] frame,int offset,int len,int keyframe){
		if(m_firstFrame){
			m_firstFrame=false;
		}else
			SendFrame(frame,offset,len,m_videoWidth,m_videoHeight,keyframe,"h264");
	}
	
	public int Flags(){
		return m_flags;
	}
	public void SetFlags(int flags){
		m_flags=flags;
	}
	
	
	public void SetCameraSize(int w,int h){
		m_videoWidth=w;
		m_videoHeight=h;
	}
	
	/**
	 * Width, height and mime come from mf, and mf's color format key is overwritten by each
	 * attempt. If both attempts fail, the method returns false with m_mediaCodec null, so
	 * OnCameraFrame sends raw frames.
	 */
	public boolean StartMediaCodec(MediaFormat mf){
		m_errorCount=0;
		m_firstFrame=true;
		m_videoWidth=mf.getInteger("width");
		m_videoHeight=mf.getInteger("height");
		String mime=mf.getString("mime");
		m_encoderBuffer=new byte[m_videoWidth*m_videoHeight*4];
		// The cache is reused but emptied, so headers from the new codec replace the old ones.
		if(m_spspps==null)
			m_spspps=new SpsPps();
		else
			m_spspps.Clean();
		// try planar input first, fall back to semi-planar
		try {
			m_mediaCodec=MediaCodec.createEncoderByType(mime);
			mf.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
			m_mediaCodec.configure(mf, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			m_mediaCodec.start();
			m_codecColorFmt=mf.getInteger(MediaFormat.KEY_COLOR_FORMAT);
		} catch (Exception e) {
			if(m_mediaCodec!=null)
				m_mediaCodec.release();
			m_mediaCodec=null;
			try {
				m_mediaCodec=MediaCodec.createEncoderByType(mime);
				mf.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
				m_mediaCodec.configure(mf, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				m_mediaCodec.start();
				m_codecColorFmt=mf.getInteger(MediaFormat.KEY_COLOR_FORMAT);
			} catch (Exception e1) {
				if(m_mediaCodec!=null)
					m_mediaCodec.release();
				m_mediaCodec=null;
				e.printStackTrace();
				return false;
			}
		}
		
		// Fixed stream parameters are set before Start, and neither depends on mf.
		SetParameter("fps=25;gopsize=15;pcmrate=32000;disableaudio=0");
		Start();
		return true;
	}
	/**
	 * Safe to call twice because of the null check; once m_mediaCodec is null, OnCameraFrame uses
	 * the raw SendFrame path.
	 */
	void StopMediaCodec(){
		if(m_mediaCodec==null)
			return;
		m_mediaCodec.stop();
		m_mediaCodec.release();
		m_mediaCodec=null;
	}
	@Override
	public int Stop(){
		StopMediaCodec();
		return super.Stop();
	}
	int m_errorCount=0;
	/**
	 * Without a codec, frames go straight to SendFrame, converted to nv12 only when rotated by
	 * ±90. With a codec, each call queues one frame and drains whatever output is ready.
	 */
	public void OnCameraFrame(byte[] buffer,int length)
	{
		if(null==m_mediaCodec)
		{
			if(m_rotation==90 || m_rotation==-90)
			{
				// For ±90 rotation, height and width are passed to ConvertFrame in swapped order,
				// while SendFrame still gets width then height.
				m_yuv420pBuffer=ConvertFrame(m_imageFormat,"nv12",buffer,m_videoHeight,m_videoWidth,m_rotation,m_flags);
				SendFrame(m_yuv420pBuffer,0,m_yuv420pBuffer.length,m_videoWidth,m_videoHeight,0,"nv12");
			}else{
				SendFrame(buffer,0,length,m_videoWidth,m_videoHeight,0,m_imageFormat);
			}
		}else{
			if(m_codecColorFmt==MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
			{
				//nv12
				if(m_rotation==90 || m_rotation==-90)
					m_yuv420pBuffer=ConvertFrame(m_imageFormat,"nv12",buffer,m_videoHeight,m_videoWidth,m_rotation,m_flags);
				else{
					// Unrotated nv12 input already matches the semi-planar layout, so the camera
					// buffer is used without conversion.
					if("nv12".equals(m_imageFormat))
						m_yuv420pBuffer=buffer;
					else
						m_yuv420pBuffer=ConvertFrame(m_imageFormat,"nv12",buffer,m_videoWidth,m_videoHeight,m_rotation,m_flags);
				}
			}else{
				if(m_rotation==90 || m_rotation==-90)
					m_yuv420pBuffer=ConvertFrame(m_imageFormat,"yuv420p",buffer,m_videoHeight,m_videoWidth,m_rotation,m_flags);
				else
					m_yuv420pBuffer=ConvertFrame(m_imageFormat,"yuv420p",buffer,m_videoWidth,m_videoHeight,m_rotation,m_flags);
			}
			// A null result from ConvertFrame drops this frame without touching the codec.
			if(m_yuv420pBuffer == null)
				return;
			int framesize=m_yuv420pBuffer.length;
			ByteBuffer[] inputBuffers=m_mediaCodec.getInputBuffers();
			ByteBuffer[] outputBuffers=m_mediaCodec.getOutputBuffers();
			// Waits up to 1000 microseconds; if no input buffer is free, the codec is released and
			// later frames use the raw path.
			int inputBufferIndex = m_mediaCodec.dequeueInputBuffer(1000);
	    	if(inputBufferIndex>=0){
	    		ByteBuffer inputBuffer=inputBuffers[inputBufferIndex];
		        inputBuffer.clear();
		        inputBuffer.put(m_yuv420pBuffer, 0, framesize);
		        // The timestamp is wall-clock milliseconds times 1000, giving microseconds, and
		        // every input is flagged as a key frame.
		        m_mediaCodec.queueInputBuffer(inputBufferIndex, 0, framesize, System.currentTimeMillis()*1000, MediaCodec.BUFFER_FLAG_KEY_FRAME);
	    	}else{
	    		StopMediaCodec();
	    		return ;
	    	}
			BufferInfo info=new BufferInfo();
			// Waits up to 100 ms for the first output; the drain loop below then uses a zero
			// timeout.
			int outputBufferIndex = m_mediaCodec.dequeueOutputBuffer(info, 100000);
			if(outputBufferIndex>=0)
			{
				m_errorCount=0;
				boolean bFindFrame=false;
				boolean bHaveSpsPps=false;
			    int nFrameLen = 0;
			    int sps_pps_len=0;
			    int nal_unit_type=0;
			    // The cached SPS/PPS is written first so that the send offset below can either
			    // include or skip it.
			    if(m_spspps.IsValid()){
			    	sps_pps_len=m_spspps.sps_pps_len;
			    	System.arraycopy(m_spspps.sps_pps, 0, m_encoderBuffer, nFrameLen, sps_pps_len);
				    nFrameLen+=sps_pps_len;
			    }
			    
			    while(outputBufferIndex >= 0)
			    {
			    	ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
			    	// The first five bytes show whether the buffer starts with a three-byte start
			    	// code, a four-byte start code or none; size counts the bytes after them.
			    	byte[] suffix=new byte[5];
			    	outputBuffer.get(suffix, 0, 5);
			    	int size=info.size-5;
			    	// A three-byte start code is widened to four bytes and the NAL header is
			    	// suffix[3]; for example, 00 00 01 65 gives 0x65&0x1F = 5, an IDR.
			    	if(suffix[0]==0 && suffix[1]==0 && suffix[2]==1)
			    	{
			    		m_encoderBuffer[nFrameLen++]=0x00;
			    		m_encoderBuffer[nFrameLen++]=0x00;
			    		m_encoderBuffer[nFrameLen++]=0x00;
			    		m_encoderBuffer[nFrameLen++]=0x01;
				        m_encoderBuffer[nFrameLen++]=suffix[3];
				        m_encoderBuffer[nFrameLen++]=suffix[4];
				    	nal_unit_type=suffix[3]&0x1F;
				    	outputBuffer.get(m_encoderBuffer, nFrameLen, size);
				        nFrameLen+=size;
				        
				        // Only the first SPS/PPS is cached, copied from offset 0 through
				        // nFrameLen, so it includes any prefix already in the buffer.
				        if(nal_unit_type==NaluType.NALU_TYPE_SPS || nal_unit_type==NaluType.NALU_TYPE_PPS){
				        	bHaveSpsPps=true;
				        	if(!m_spspps.IsValid())
				        		m_spspps.SetSpsPps(m_encoderBuffer, 0, nFrameLen);
				        }else
				        	bFindFrame=true;
			    	}else if(suffix[0]==0 && suffix[1]==0 && suffix[2]==0 && suffix[3]==1)
			    	{
			    		m_encoderBuffer[nFrameLen++]=0x00;
			    		m_encoderBuffer[nFrameLen++]=0x00;
			    		m_encoderBuffer[nFrameLen++]=0x00;
			    		m_encoderBuffer[nFrameLen++]=0x01;
				        m_encoderBuffer[nFrameLen++]=suffix[4];
				    	nal_unit_type=suffix[4]&0x1F;
				    	outputBuffer.get(m_encoderBuffer, nFrameLen, size);
				        nFrameLen+=size;
				        
				        if(nal_unit_type==NaluType.NALU_TYPE_SPS || nal_unit_type==NaluType.NALU_TYPE_PPS){
				        	bHaveSpsPps=true;
				        	if(!m_spspps.IsValid())
				        		m_spspps.SetSpsPps(m_encoderBuffer, 0, nFrameLen);
				        }else
				        	bFindFrame=true;
			    	}else
			    	{
			    		m_encoderBuffer[nFrameLen++]=0x00;
			    		m_encoderBuffer[nFrameLen++]=0x00;
			    		m_encoderBuffer[nFrameLen++]=0x00;
			    		m_encoderBuffer[nFrameLen++]=0x01;
				        m_encoderBuffer[nFrameLen++]=suffix[0];
				        m_encoderBuffer[nFrameLen++]=suffix[1];
				        m_encoderBuffer[nFrameLen++]=suffix[2];
				        m_encoderBuffer[nFrameLen++]=suffix[3];
				        m_encoderBuffer[nFrameLen++]=suffix[4];
				    	nal_unit_type=suffix[0]&0x1F;
				    	outputBuffer.get(m_encoderBuffer, nFrameLen, size);
				        nFrameLen+=size;
				        
				        if(nal_unit_type==NaluType.NALU_TYPE_SPS || nal_unit_type==NaluType.NALU_TYPE_PPS){
				        	bHaveSpsPps=true;
				        	if(!m_spspps.IsValid())
				        		m_spspps.SetSpsPps(m_encoderBuffer, 0, nFrameLen);
				        }else
				        	bFindFrame=true;
			    	}
			    	m_mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
			    	outputBufferIndex = m_mediaCodec.dequeueOutputBuffer(info, 0);
			    }
			    // nal_unit_type holds the last NAL's type. If the output ends in an IDR but this
			    // output held no SPS/PPS, the offset becomes 0 so the cached headers go out first.
			    // For example, with 30 cached bytes, an IDR is sent from 0 while a slice is sent
			    // from 30.
			    if(nal_unit_type==NaluType.NALU_TYPE_IDR && !bHaveSpsPps)
			    	sps_pps_len=0;
			    // A six-byte NAL of type 9, the AUD value in NaluType, is appended after the
			    // frame.
			    if(bFindFrame){
			    	m_encoderBuffer[nFrameLen++]=0x00;
			    	m_encoderBuffer[nFrameLen++]=0x00;
			    	m_encoderBuffer[nFrameLen++]=0x00;
			    	m_encoderBuffer[nFrameLen++]=0x01;
			    	m_encoderBuffer[nFrameLen++]=9;
			    	m_encoderBuffer[nFrameLen++]=(byte) 0x30;
			    	
			    	// The last NAL's type is passed as the keyframe argument.
			    	OnEncodeFrame(m_encoderBuffer, sps_pps_len, nFrameLen-sps_pps_len,nal_unit_type);
			    }
			    
			}else{
				// After 21 consecutive calls with no output the codec is released; any output
				// resets the count.
				m_errorCount++;
				if(m_errorCount>20)
					StopMediaCodec();
			}
		}
	}
}
