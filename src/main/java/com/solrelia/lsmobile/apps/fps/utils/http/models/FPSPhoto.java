package com.solrelia.lsmobile.apps.fps.utils.http.models;

/**
 * A photo of an FPS, queued in UNSENT_FPS_PHOTOS and uploaded as the fine-picture body.
 */
public class FPSPhoto {
	public String domain;
	public String fps_id;
	public String file_hash;
	public String type;
	public String timestamp;
	public String title;
	public byte[] blob;
	public String mime_type;
	public String encoding;
	public String internal_id;
}
