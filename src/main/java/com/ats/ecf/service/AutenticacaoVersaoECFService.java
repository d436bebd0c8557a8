/*
 * Declares a contract to list files with their bytes, generate an authentication file and load it
 * back.
 */
package com.ats.ecf.service;

import com.ats.ecf.model.pojo.auxiliar.ECFArquivoAutenticacao;

import java.io.File;
import java.util.Map;

public interface AutenticacaoVersaoECFService {
    Map<File, byte[]> listaArquivos();

    File geraArquivoAutenticacao();

    ECFArquivoAutenticacao carregaArquivoAutenticacao();
}
