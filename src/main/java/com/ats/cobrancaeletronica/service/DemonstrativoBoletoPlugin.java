/*
 * Plugin returning a String built from one receivable document, pluggable into
 * CobrancaEletronicaService.
 */
package com.ats.cobrancaeletronica.service;

import com.ats.financeiro.model.pojo.DocumentoReceber;

public interface DemonstrativoBoletoPlugin
{
	String demonstrativoBoleto(DocumentoReceber doc);
}
