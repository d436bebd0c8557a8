/*
 * Contract returning a list of string codes and an AWT image for a given code.
 */
package com.ats.etiqueta.service;

import java.awt.Image;
import java.util.List;

/**
 * Serviço para manipular imagens.
 */
public interface EtiquetaImagemService {

    List<String> disponiveis();

    Image imagem(String codigo);

}
