/*
 * Maps one date element to its required title and the inline movie entries listed under it.
 */
package com.sollador.androidcommons.dto;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "date", strict = false)
public class ShowtimeDateDTO implements DTO
{
	/**
	 * This is required, so a date element without a title fails to deserialize.
	 */
	@Attribute
	private String					title;
	/**
	 * The empty-list initializer keeps getMovies non-null until setMovies replaces it.
	 */
	@ElementList(inline = true, name = "movie", required = false)
	private List<ShowtimeMovieDTO>	movies	= new ArrayList<ShowtimeMovieDTO>();

	public ShowtimeDateDTO()
	{
	}

	public String getTitle()
	{
		return title;
	}

	public List<ShowtimeMovieDTO> getMovies()
	{
		return movies;
	}

	public void setMovies( List<ShowtimeMovieDTO> movies )
	{
		this.movies = movies;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}
}
