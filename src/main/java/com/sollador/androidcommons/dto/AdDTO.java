/*
 * Wraps an ad placement, forwarding URL lookups and impression and click recording straight to the
 * placement given to the constructor.
 */
package com.sollador.androidcommons.dto;

import com.sparklit.adbutler.Placement;

public class AdDTO
{
	private Placement	placement;

	public AdDTO(Placement placement)
	{
		this.placement = placement;
	}

	public String getImageURL()
	{
		return placement.getImageUrl();
	}

	public String getRedirectURL()
	{
		return placement.getRedirectUrl();
	}

	public void recordImpression()
	{
		placement.recordImpression();
	}

	public void recordClick()
	{
		placement.recordClick();
	}
}
