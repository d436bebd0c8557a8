/*
 * Unchecked exception for incoherent serial stock movements that can carry the offending Serial so
 * callers can read it back.
 */
package com.ats.estoque.exception;

import com.ats.estoque.model.pojo.Serial;

public class SerialException extends RuntimeException {

    private Serial serial;

    public SerialException() {
    }

    public SerialException(String message, Throwable cause) {
        super(message, cause);
    }

    public SerialException(String message) {
        super(message);
    }

    public SerialException(Throwable cause) {
        super(cause);
    }

    /**
     * Builds the message from the serial's number and its item's code before the field is
     * assigned, so a null serial or one without an item throws NullPointerException here.
     */
    public SerialException(Serial serial, String erro) {
        this(new StringBuilder("Encontrado erro de incoerência na movimentação do serial \"")
            .append(serial.getSerial())
            .append("\" do produto \"")
            .append(serial.getItem().getCodigo())
            .append("\". ")
            .append(erro).toString());

        this.serial = serial;
    }

    /**
     * Returns null unless the (Serial, String) constructor was used.
     */
    public Serial getSerial() {
        return this.serial;
    }

}
