package com.fentetia.dyshop.store.data.dto;

/**
 * A point of interest picked on the location screen. LocationActivity only holds a reference;
 * the point it uploads travels as latitude/longitude form fields, so this type carries nothing.
 */
public class PioDto {
}
