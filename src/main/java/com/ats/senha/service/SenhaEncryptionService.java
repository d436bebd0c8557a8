/*
 * String-to-string encryption contract; encripta also takes an int tamanho argument.
 */
package com.ats.senha.service;

public interface SenhaEncryptionService {
    String encripta(String textoNaoEncriptado, int tamanho);

    String decripta(String textoEncriptado);
}
