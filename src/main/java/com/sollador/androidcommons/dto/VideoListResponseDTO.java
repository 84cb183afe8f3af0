/*
 * Simple XML binding of a videos root whose inline video children fill a list that starts empty;
 * getVideos hands back that list itself, not a copy.
 */
package com.sollador.androidcommons.dto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "videos", strict = false)
public class VideoListResponseDTO implements DTO {
	@ElementList(inline = true, name = "video", required = false)
	private List<VideoDTO> videos = new ArrayList<VideoDTO>();

	public VideoListResponseDTO() {
	}

	public List<VideoDTO> getVideos() {
		return videos;
	}
}
