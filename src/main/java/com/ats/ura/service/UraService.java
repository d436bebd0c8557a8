package com.ats.ura.service;

import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.ura.pojo.auxiliar.ClienteURA;

/**
 * Serviço de consulta (e cache) sobre o Webservice.
 */
public interface UraService {

    /**
     * Consulta se o cliente eh vip na URA.
     * @param senhaSistema
     * @return clienteURA ou null.
     */
    public abstract ClienteURA consultaCliente(SenhaSistema senhaSistema);

    /**
     * Consulta se o cliente eh vip na URA.
     * @param codigoClienteATS
     * @return clienteURA ou null.
     */
    public abstract ClienteURA consultaCliente(String codigoClienteATS);

}
