/*
 * Checks that an H record with three values set renders as the exact pipe-separated line given in
 * EXEMPLO.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.test;

import com.ats.documentofiscal.model.pojo.auxiliar.RegistroHArquivoDES;

public class RegistroHArquivoDESTest extends AbstractRegistroArquivoDESTest<RegistroHArquivoDES> {

    /**
     * Fields appear in the order set in testGeracao, after the record type H, separated by pipes
     * with no trailing separator.
     */
    private static final String EXEMPLO = "H|03019480061|17168238000638|VERSÃO300";

    /**
     * Valida se o registro preenchido gera a linha do exemplo.
     */
    public void testGeracao() {
        RegistroHArquivoDES reg = new RegistroHArquivoDES();
        reg.setInscricaoMunicipal("03019480061");
        reg.setCpfCnpj("17168238000638");
        reg.setVersao("VERSÃO300");
        assertGeracao(EXEMPLO, reg);
    }
}
