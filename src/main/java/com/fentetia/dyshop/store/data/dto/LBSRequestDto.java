/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.fentetia.dyshop.store.data.dto;

public class LBSRequestDto {
}
