/*
 * Barcode types, each with two texts: a code returned by getJasper and a readable description
 * returned by getDescricao. The code often differs from the constant name, so name() cannot stand
 * in for it.
 */
package com.ats.etiqueta.pojo.enumeration;

public enum Barcode {
    /**
     * The leading underscore is needed because a Java identifier cannot start with a digit. The
     * code value holds the plain "2of7".
     */
    _2of7("2of7", "2 of 7 (Codabar)"),
    _3of9("3of9", "3 of 9 (Code 39)"),
    BOOKLAND("Bookland", "Bookland"),
    CODABAR("Codabar", "Codabar"),
    CODE128("Code128", "Code 128"),
    CODE128A("Code128A", "Code 128A"),
    CODE128B("Code128B", "Code 128B"),
    CODE128C("Code128C", "Code 128C"),
    CODE39("Code39", "Code 39"),
    /**
     * This code contains a space and parentheses, so anything matching on it must use the exact
     * text.
     */
    CODE39_EXTENDED("Code39 (Extended)", "Code 39 (Extended)"),
    EAN128("EAN128", "EAN 128"),
    EAN13("EAN13", "EAN 13"),
    GTIN("GlobalTradeItemNumber", "Global Trade Item Number"),
    INT2OF5("Int2of5", "Interleave 2 of 5"),
    MONARCH("Monarch", "Monarch"),
    NW7("NW7", "NW7"),
    PDF417("PDF417", "PDF417"),
    POSTNET("PostNet", "PostNet"),
    RANDOM_WEIGHT_UPCA("RandomWeightUPCA", "Random Weight UPCA"),
    SCC14_SHIPPING_CODE("SCC14ShippingCode", "SCC-14 Shipping Code"),
    SIN("ShipmentIdentificationNumber", "Shipment Identification Number"),
    SSCC18("SSCC18", "SSCC-18"),
    STD2OF5("Std2of5", "Standard 2 of 5"),
    UCC128("UCC128", "UCC 128"),
    UPCA("UPCA", "UPCA"),
    USD3("USD3", "USD-3"),
    USD4("USD4", "USD-4"),
    USPS("USPS", "USPS");

    private final String jasper;
    private final String descricao;

    /**
     * The first argument is stored as jasper, so getJasper returns it.
     */
    Barcode(String codigo, String descricao) {
        this.jasper = codigo;
        this.descricao = descricao;
    }

    public String getJasper() {
        return jasper;
    }

    public String getDescricao() {
        return descricao;
    }
}
