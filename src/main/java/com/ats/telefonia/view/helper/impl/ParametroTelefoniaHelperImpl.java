/*
 * Backs the telephony synchronization settings screen. It loads the single stored synchronization
 * parameter into the bean for display, and converts the pojo's automatic-routine entries to and
 * from the upper-cased enum names that a JSF multi-select works with. It also builds the routine
 * options, with labels read from a properties file. Saving reloads each operation through the
 * operation facade, keeps the surcharge value the user edited, and hands the pojo to the
 * synchronization facade. The bean, both facades and the message service are injected through
 * setters and must be set before any screen method runs, since every pojo access goes through
 * getBean().
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.IOUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.telefonia.enumeration.ItensSincronizarTelefonia;
import com.ats.telefonia.facade.OperacaoTelefoniaFacade;
import com.ats.telefonia.facade.SincronizacaoTelefoniaFacade;
import com.ats.telefonia.view.helper.ParametroTelefoniaHelper;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.SincAutomaticaTelefonia;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.faces.model.SelectItem;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementação do helper da tela de configuração.
 * 
 * @param <Bean> Tipo do bean
 * @param <Pojo> Tipo do pojo
 */
@Transactional(readOnly = false, propagation = Propagation.SUPPORTS)
public class ParametroTelefoniaHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, ParametroTelefoniaHelper>, Pojo extends SincronizacaoTelefonia>
 implements ParametroTelefoniaHelper<Bean, Pojo> {

    /**
     * Screen bean holding the pojo being edited; it is written only by setBean and read through
     * getBean, which rejects an unset value.
     */
    private Bean bean;

    private SincronizacaoTelefoniaFacade<SincronizacaoTelefonia> sincronizacaoTelefoniaFacade;

    private OperacaoTelefoniaFacade<OperacaoTelefonia> operacaoTelefoniaFacade;

    private MessageService msgService;

    /**
     * Retorna a facade de sincronizacao de telefonia.
     * 
     * @return Facade de sincronizacao de telefonia.
     */
    public SincronizacaoTelefoniaFacade<SincronizacaoTelefonia> getSincronizacaoTelefoniaFacade() {
        // Fails fast with a ConfigurationException when the facade was never injected, instead of
        // a NullPointerException at its first use.
        if (sincronizacaoTelefoniaFacade == null) {
            throw new ConfigurationException("Facade de sincronização configurada incorretamente.");
        }
        return sincronizacaoTelefoniaFacade;
    }

    /**
     * Altera a facade de sincronizacao de telefonia.
     * 
     * @param sincronizacaoTelefoniaFacade Facade de sincronizacao de telefonia.
     */
    public void setSincronizacaoTelefoniaFacade(
                    SincronizacaoTelefoniaFacade<SincronizacaoTelefonia> sincronizacaoTelefoniaFacade) {
        this.sincronizacaoTelefoniaFacade = sincronizacaoTelefoniaFacade;
    }

    @Override
    public void setBean(Bean bean) {
        this.bean = bean;
    }

    /**
     * Acts only while the pojo has no id, so a parameter already loaded is not replaced. The
     * stored synchronization parameter is used when it exists; otherwise a new one is created and
     * seeded with the operation list from the operation facade.
     */
    public void processaParaExibicao() {
        if (getBean().getPojo().getId() == null) {
            SincronizacaoTelefonia sinc = getSincronizacaoTelefoniaFacade().buscaParametroSincronizacao();
            if (sinc != null) {
                getBean().setPojo((Pojo) sinc);
            } else {
                getBean().setPojo((Pojo) new SincronizacaoTelefonia());
                getBean().getPojo().setOperacoesTelefonia(getOperacaoTelefoniaFacade().listaOperacaoTelefonia());
            }

        }
    }

    /**
     * Does nothing; saving is done by atualizarParametro.
     */
    public void processaParaGravacao() {}

    /**
     * Retorna o bean.
     * 
     * @return bean
     */
    public Bean getBean() {
        if (bean == null) {
            throw new ConfigurationException("O bean não foi configurado corretamente");
        }
        return bean;
    }

    protected Pojo getPojo() {
        return getBean().getPojo();
    }

    /**
     * Values are the upper-cased, trimmed enum names of the routines already on the pojo, in list
     * order, so they match the option values built by getListaRotina. A NullPointerException while
     * reading the routines counts as having none. If the pojo itself is null, every enum constant
     * is returned as selected, while a pojo with no routines yields an empty array.
     */
    @Override
    public String[] getSelecaoRotina() {
        ArrayList<String> selecaoRotina = new ArrayList<String>();
        Collection<SincAutomaticaTelefonia> sincronizaTelefonia = null;
        try {
            sincronizaTelefonia = getPojo().getRotinasSincronizar();
        } catch (NullPointerException e) {
            sincronizaTelefonia = null;
        }
        if ((sincronizaTelefonia != null) && (sincronizaTelefonia.isEmpty() == false)) {
            for (SincAutomaticaTelefonia item : sincronizaTelefonia) {
                selecaoRotina.add(item.getItensSincronizarTelefonia().toString().toUpperCase().trim());
            }
        } else if (getPojo() == null) {
            ItensSincronizarTelefonia[] itensSincronizarTelefonia = ItensSincronizarTelefonia.values();
            for (ItensSincronizarTelefonia item : itensSincronizarTelefonia) {
                selecaoRotina.add(item.toString().toUpperCase().trim());
            }
        }
        // Copies into an array and applies the same upper-casing and trimming again, which leaves
        // the already normalized values unchanged.
        String[] array = new String[selecaoRotina.size()];
        for (int i = 0; i < selecaoRotina.size(); i++) {
            array[i] = selecaoRotina.get(i).toString().toUpperCase().trim();
        }
        return array;
    }

    /**
     * Brings the pojo's routine entries in line with the submitted names in two passes. The first
     * pass adds an entry, linked back to the pojo, for each name not yet present; the second drops
     * each entry whose name was not submitted. Example: entries A and B with selection B and C
     * first add C, then remove A, leaving B and C. Each submitted name must match an enum constant
     * exactly, because ItensSincronizarTelefonia.valueOf throws IllegalArgumentException
     * otherwise.
     */
    @Override
    public void setSelecaoRotina(String[] selecaoRotina) {
        boolean insereRegistro;
        boolean deletaRegistro;
        List<SincAutomaticaTelefonia> listaRemover = new ArrayList<SincAutomaticaTelefonia>();
        SincAutomaticaTelefonia sinc;
        // A missing routine list is replaced by an empty one so that both passes can iterate over
        // it and add to it.
        if (getPojo().getRotinasSincronizar() == null) {
            getPojo().setRotinasSincronizar(new ArrayList<SincAutomaticaTelefonia>());
        }
        for (String id : selecaoRotina) {
            insereRegistro = true;
            // Keeps scanning after a match; all that matters is whether any existing entry has the
            // submitted name.
            for (SincAutomaticaTelefonia sincronizacaoAutomatica : getPojo().getRotinasSincronizar()) {
                if (sincronizacaoAutomatica.getItensSincronizarTelefonia().toString().toUpperCase().trim().equals(id)) {
                    insereRegistro = false;
                }
            }
            if (insereRegistro) {
                sinc = new SincAutomaticaTelefonia();
                sinc.setItensSincronizarTelefonia(ItensSincronizarTelefonia.valueOf(id));
                sinc.setSincronizacao(getPojo());
                getPojo().getRotinasSincronizar().add(sinc);
            }
        }

        // Entries to drop are gathered and removed after the loop, because removing from a
        // collection such as ArrayList while a for-each loop runs over it throws
        // ConcurrentModificationException.
        for (SincAutomaticaTelefonia sincronizacaoAutomatica : getPojo().getRotinasSincronizar()) {
            deletaRegistro = true;
            for (String id : selecaoRotina) {
                if (sincronizacaoAutomatica.getItensSincronizarTelefonia().toString().toUpperCase().trim().equals(id)) {
                    deletaRegistro = false;
                    break;
                }
            }
            if (deletaRegistro) {
                listaRemover.add(sincronizacaoAutomatica);
            }
        }
        if (listaRemover.size() > 0) {
            getPojo().getRotinasSincronizar().removeAll(listaRemover);
        }
    }

    /**
     * Builds one option per enum constant in declaration order. The value is the upper-cased,
     * trimmed name, and the label and description are looked up in the properties under that same
     * key, so a missing key leaves them null. The properties file is read again on every call.
     */
    @Override
    public Collection<SelectItem> getListaRotina() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();
        SelectItem item;
        Properties prop = carregaItensSincronizar();
        for (ItensSincronizarTelefonia itemSincronizar : ItensSincronizarTelefonia.values()) {
            item = new SelectItem();
            item.setDescription(prop.getProperty(itemSincronizar.toString().toUpperCase().trim()));
            item.setLabel(prop.getProperty(itemSincronizar.toString().toUpperCase().trim()));
            item.setValue(itemSincronizar.toString().toUpperCase().trim());
            retorno.add(item);
        }
        return retorno;
    }

    /**
     * Carrega a lista de itens que permite sincronizar.
     * 
     * @return properties
     */
    private Properties carregaItensSincronizar() {
        // Any IOException while loading is printed and swallowed, so callers get whatever
        // properties were read, possibly none. The stream is passed to IOUtil.fecha in the finally
        // block whether or not loading succeeded.
        Properties retorno = new Properties();
        InputStream input = null;
        try {
            input =
                            new BufferedInputStream(
                            getClass()
                            .getResourceAsStream(
                            "/com/ats/telefonia/enumeration/resource"
                            + "/ItensSincronizarTelefonia.properties"));

            retorno.load(input);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.fecha(input);
        }
        return retorno;
    }

    /**
     * For each operation, the screen's instance is detached, its edited surcharge is kept, and a
     * fresh copy is fetched with busca. The kept value is then set on that copy. The rebuilt list
     * replaces the pojo's list, the synchronization facade saves the pojo, and a success message
     * is queued. Returning null keeps JSF on the current view.
     */
    @Override
    public String atualizarParametro() {
        List<OperacaoTelefonia> ops = new ArrayList<OperacaoTelefonia>();
        for (OperacaoTelefonia op : getPojo().getOperacoesTelefonia()) {
            getOperacaoTelefoniaFacade().desanexa(op);
            // Read from the edited instance before the lookup so that it can be copied onto the
            // object busca returns.
            BigDecimal vlrAcrescimo = op.getValorAcrescimoAparelho();
            OperacaoTelefonia operNovo =
                            getOperacaoTelefoniaFacade().busca(op);
            operNovo.setValorAcrescimoAparelho(vlrAcrescimo);
            ops.add(operNovo);
        }
        getPojo().setOperacoesTelefonia(ops);
        this.sincronizacaoTelefoniaFacade.atualizarParametro(getPojo());
        getMsgService().info("Configuração realizada com sucesso.");
        return null;
    }

    /**
     * Retorna a facade da operação de telefonia.
     * 
     * @return Facade de operação de telefonia.
     */
    public OperacaoTelefoniaFacade<OperacaoTelefonia> getOperacaoTelefoniaFacade() {
        // Unlike the synchronization facade getter, this returns the field without a null check.
        return operacaoTelefoniaFacade;
    }

    /**
     * Altera a facade da operação de telefonia.
     * 
     * @param operacaoTelefoniaFacade Operação de telefonia.
     */
    public void setOperacaoTelefoniaFacade(
                    OperacaoTelefoniaFacade<OperacaoTelefonia> operacaoTelefoniaFacade) {
        this.operacaoTelefoniaFacade = operacaoTelefoniaFacade;
    }

    /**
     * Retorna o serviço de mensagens.
     * 
     * @return MessageService
     */
    public MessageService getMsgService() {
        return msgService;
    }

    /**
     * Altera o serviço de mensagens.
     * 
     * @param msgService
     */
    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }
}
