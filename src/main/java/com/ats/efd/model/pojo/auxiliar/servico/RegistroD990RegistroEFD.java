/*
 * Holds the line count of a D990 record as its single annotated field at position 2, reported
 * under the fixed D990 identifier.
 */
package com.ats.efd.model.pojo.auxiliar.servico;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class RegistroD990RegistroEFD extends AbstractRegistroEFD {

    private static final long serialVersionUID = -4269277629512955077L;

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int quantidadeLinhas;

    @Override
    public TipoRegistroEFD tipoRegistro() {
        return TipoRegistroEFD.REGISTRO_D990;
    }

    @CampoArquivoFiscal(posicaoInicial = 2)
    public int getQuantidadeLinhas() {
        return this.quantidadeLinhas;
    }

    public void setQuantidadeLinhas(int valor) {
        this.quantidadeLinhas = valor;
    }

}
