/*
 * Callback through which a scanning view hands over the text it decoded from a QR code.
 */
package com.soldaro.minshbusinessvisitor.qrcode;

public interface GetQRCodeContentListener {
    void qrcodeContent(String content);
}
