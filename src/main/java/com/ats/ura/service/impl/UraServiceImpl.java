/*
 * Looks up a client's data on the external web service by client code and caches the answer per
 * code for five minutes after it is written. Both consultaCliente overloads go through the Guava
 * loading cache. Its loader calls efetuaConsultaCliente, which reaches the web service through
 * getWebservice and converts the record with montaClienteURA. When a lookup yields null, the
 * loader falls back to the last client it stored for that code. The web service must be set
 * through setWebservice before the first lookup that reaches the loader.
 */
package com.ats.ura.service.impl;

import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.ura.pojo.auxiliar.ClienteURA;
import com.ats.ura.service.UraService;
import com.ats.ura.webservice.service.IDadosCliente;
import com.ats.ura.webservice.tipo.TCliente;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.rmi.RemoteException;
import java.security.InvalidParameterException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UraServiceImpl implements UraService {

    private static final Logger logger = LoggerFactory.getLogger(UraServiceImpl.class);
    
    /**
     * Serviço do web service externo.
     */
    private IDadosCliente webservice;


    /**
     * Each value is wrapped in Optional because a Guava loader may not return null. An absent
     * result is cached as well, so the same code gets the same answer, even a null one, without a
     * new remote call until five minutes after the load.
     */
    private LoadingCache<String, Optional<ClienteURA>> cache = 
            CacheBuilder.newBuilder()
                .expireAfterWrite(5, TimeUnit.MINUTES)
                    .build(
                        new CacheLoader<String, Optional<ClienteURA>>() {
                            /**
                             * Mantem o ultimo cliente consultado, para 
                             * que se o get falhar, se tenha o ultimo.
                             */
                            private final Map<String,ClienteURA> ultimosValores = 
                                    new ConcurrentHashMap<String, ClienteURA>();
                            @Override
                            public Optional<ClienteURA> load(final String codigo) throws Exception {
                                // Runs only on a cache miss or after expiry. A client that comes
                                // back is remembered for its code. A null answer is replaced by
                                // the client remembered for that code, so a code answered once and
                                // failing later still returns the earlier client.
                                ClienteURA ura = efetuaConsultaCliente(codigo);
                                if (ura != null) {
                                    ultimosValores.put(codigo,ura);
                                } else {
                                    ura = ultimosValores.get(codigo);
                                }
                                return Optional.fromNullable(ura);
                            }
                        });


    /* (non-Javadoc)
     * @see com.ats.ura.service.UraService#consultaCliente(com.ats.senha.pojo.auxiliar.SenhaSistema)
     */
    @Override
    public ClienteURA consultaCliente(SenhaSistema senhaSistema) {
        // A null SenhaSistema returns null without touching the cache.
        return senhaSistema == null ? null: consultaCliente(senhaSistema.getCodigoCliente());
    }

    
    /* (non-Javadoc)
     * @see com.ats.ura.service.UraService#consultaCliente(java.lang.String)
     */
    @Override
    public ClienteURA consultaCliente(String codigoClienteATS) {
        logger.debug("Entrando em consultaCliente({})",codigoClienteATS);
        // A null code makes the Guava cache throw NullPointerException. A runtime exception from
        // the loader, such as the one getWebservice throws, reaches the caller wrapped in
        // UncheckedExecutionException.
        return cache.getUnchecked(codigoClienteATS).orNull();
    }


    /**
     * Returns null both when the service answers nothing and on RemoteException, so the loader can
     * fall back to the last known client. Other exceptions pass through uncaught.
     */
    private ClienteURA efetuaConsultaCliente(String codigoClienteATS) {
        logger.debug("Entrando em efetuaConsultaCliente({})",codigoClienteATS);
        try {
            final TCliente cli = getWebservice().buscaDadosCliente(codigoClienteATS);
            if (cli == null) {
                logger.warn("Consultar da URA do cliente {} não retornou nada.",codigoClienteATS);
                return null;
            }
            return montaClienteURA(cli);
        } catch (RemoteException e) {
            logger.error("Erro ao consultar a URA do cliente "+codigoClienteATS,e);
            return null;
        }
    }


    /**
     * Copies the remote record field by field, turning the text flags clienteVip, possuiContrato
     * and emImplantacao into booleans through isSim.
     */
    private ClienteURA montaClienteURA(TCliente cli) {
        ClienteURA ura = new ClienteURA();
        ura.setCodCliente(cli.getCodCliente()); 
        ura.setCnpjCpf(cli.getCNPJCPF()); 
        ura.setNomeCliente(cli.getNomeCliente()); 
        ura.setNomeFantasia(cli.getFantasia());
        ura.setEndereco(cli.getEndereco());
        ura.setBairro(cli.getBairro());
        ura.setCidade(cli.getCidade());
        ura.setUF(cli.getUF());
        ura.setCEP(cli.getCEP());
        ura.setFone(cli.getFone());
        ura.setContato(cli.getContato());
        ura.setFax(cli.getFax());
        ura.setEmail(cli.getEmail());
        ura.setClienteVip(isSim(cli.getClienteVip()));
        ura.setCodResponsavel(cli.getCodResponsavel());
        ura.setGrupoEconomico(cli.getGrupoEconomico());
        ura.setPossuiContrato(isSim(cli.getPossuiContrato()));
        ura.setEmImplantacao(isSim(cli.getEmImplantacao()));
        ura.setCodClientePai(cli.getCodClientePai()); 
        ura.setStatusCliente(cli.getStatusCliente());
        ura.setAtendAbertos(cli.getAtendAbertos()); 
        ura.setCodSegmento(cli.getCodSegmento()); 
        return ura;
    }

    /**
     * Verifica se o valor eh SIM.
     * @param s
     * @return true se SIM.
     */
    private boolean isSim(String s) {
        // Only the first non-blank letter counts, ignoring case: " sim " and "s" give true, while
        // "NAO" and null give false.
        if (s != null && s.trim().toUpperCase().startsWith("S")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return the webservice
     */
    public IDadosCliente getWebservice() {
        // Throws a runtime exception instead of returning null, so a lookup with no web service
        // set stops before any remote call.
        if (webservice == null) {
            throw new InvalidParameterException("Webservice não informado.");
        }
        return webservice;
    }


    /**
     * @param webservice the webservice to set
     */
    @Resource(name="uraWebServiceBean")
    public void setWebservice(IDadosCliente webservice) {
        this.webservice = webservice;
    }
}
