package com.sollador.androidcommons.dto;

/**
 * Data Transfer Object
 */
public interface DTO
{
	
}
