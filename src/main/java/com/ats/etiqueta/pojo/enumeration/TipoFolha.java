/*
 * Sheet formats, each with a description and a fixed integer width and height. PERSONALIZADO
 * carries 0 for both, so these values give no size for it.
 */
package com.ats.etiqueta.pojo.enumeration;

public enum TipoFolha {
    CARTA("Carta (Letter)", 216, 279),
    OFICIO("Ofício (Legal)", 216, 356),
    OFICIO_2("Ofício 2 (Folio)", 216, 330),
    OFICIO_9("Ofício 9", 215, 315),
    TABLOIDE("Tablóide", 279, 432),
    A4("A4", 210, 297),
    A3("A3", 297, 420),
    PERSONALIZADO("Personalizado", 0, 0);

    final String descricao;
    final int largura;
    final int altura;

    /**
     * Arguments run width first, then height; for example, CARTA gets largura 216 and altura 279.
     */
    TipoFolha(String descricao, int largura, int altura) {
        this.descricao = descricao;
        this.largura = largura;
        this.altura = altura;
    }

    public String getDescricao() {
        return descricao;
    }

    public int getLargura() {
        return largura;
    }

    public int getAltura() {
        return altura;
    }
}
