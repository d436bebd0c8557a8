/*
 * Declares an empty class with no fields or methods.
 */
package com.ats.venda.model.pojo.consulta.somatoriovenda;

public class SomatorioVendaServicoOperadora {

}
