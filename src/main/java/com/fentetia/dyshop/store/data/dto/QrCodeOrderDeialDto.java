package com.fentetia.dyshop.store.data.dto;

/**
 * The OrderId reply for an order found by a customer's QR code; the same shape as OrderListDto,
 * so QrCodeOrderDeialDto.OrderInfo is OrderListDto.OrderInfo. Serializable through its parent,
 * as it travels to OrderDeialActivity in an Intent.
 */
public class QrCodeOrderDeialDto extends OrderListDto {
}
