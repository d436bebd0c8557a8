/*
 * Declares an empty class with no fields or methods.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DetalhamentoPedidoSegmentoAux {

}
