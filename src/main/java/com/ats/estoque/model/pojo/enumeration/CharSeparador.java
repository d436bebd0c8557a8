/*
 * Five separator constants, each holding the one-character string that getCharacter returns.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum CharSeparador {
    BARRA("/"),
    PONTO_VIRGULA(";"),
    DOIS_PONTOS(":"),
    VIRGULA(","),
    HIFEN("-");

    private final String character;

    CharSeparador(String character) {
        this.character = character;
    }

    public String getCharacter() {
        return character;
    }
}
