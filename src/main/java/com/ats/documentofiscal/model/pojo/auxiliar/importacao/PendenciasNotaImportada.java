/*
 * Adds no members to ConfirmacoesNotaImportada; NotaImportada holds it as its pending flags,
 * separate from its confirmations.
 */
package com.ats.documentofiscal.model.pojo.auxiliar.importacao;

public class PendenciasNotaImportada extends ConfirmacoesNotaImportada {
}
