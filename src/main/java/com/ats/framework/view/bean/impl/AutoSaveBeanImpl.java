/*
 * Exchanges auto-save data with the browser as JSON. Metadata posted by the client is decoded into
 * MetadadosAutoSave, which restaurar uses to place the record id on the request and build a
 * restoration navigation outcome. Confirmed saves held by AutoSaveSessionHelper are serialized
 * into a JSON array, and that array is regenerated only when the helper reports a newer
 * confirmation time. The converter and menu facade getters throw ConfigurationException when
 * unset.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.MenuFacade;
import com.ats.framework.service.menu.impl.AtsMenuItem;
import com.ats.framework.service.util.impl.TypeSafeJSONConverterServiceImpl;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.AutoSaveBean;
import com.ats.framework.view.helper.AutoSaveSessionHelper;

import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

public class AutoSaveBeanImpl implements AutoSaveBean {

    /**
     * Used both to decode the posted metadata and to serialize each confirmed save.
     */
    private TypeSafeJSONConverterServiceImpl<Object> converter;
    private MenuFacade menuFacade;
    private AutoSaveSessionHelper autoSaveSessionHelper;
    
    /**
     * JSON com conteúdo <b>enviado</b> pelo browser.
     */
    private String jsonMetadados;
    
    /**
     * JSON com conteúdo <b>a ser enviado</b> para o browser.
     */
    private String jsonSalvamentosConfirmados;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private String autoSaveJaProcessado;
    /**
     * Helper confirmation time that the cached JSON was built from; it is compared with the
     * helper's current time to decide whether to rebuild.
     */
    private Date ultimaConfirmacao;

    @Override
    public String getJsonMetadados() {
        return jsonMetadados;
    }

    @Override
    public void setJsonMetadados(String json) {
        this.jsonMetadados = json;
    }

    /**
     * Getter utilizado para fornecer ao lado do cliente os salvamentos 
     * já confirmados no servidor.
     * O JSON é regerado sempre que houver novas confirmações do lado servidor.
     */
    public String getJsonSalvamentosConfirmados() {
    	Date ultima = getAutoSaveSessionHelper().getUltimaConfirmacao();
    	// The JSON is rebuilt when nothing is cached, no time is stored, or the stored time is
    	// before the helper's. For example, stored 10:00 and helper 10:05 means a rebuild; equal
    	// times return the cached string.
    	if (this.jsonSalvamentosConfirmados == null || (this.ultimaConfirmacao == null) || this.ultimaConfirmacao.before(ultima)) {
    		
    		this.ultimaConfirmacao = ultima;
    		List<?> lista = getAutoSaveSessionHelper().getConfirmados();
    		
    		StringBuilder sb = new StringBuilder(); 
    		sb.append('[');
    		
    		boolean primeiro = true;
    		// A null list produces "[]". Otherwise the elements are joined with commas, so two
    		// saves give "[x,y]", where each element is the converter's JSON for that object.
    		if (lista != null) for (Object o : lista) {
    			
    			if (!primeiro) {
    				sb.append(',');
    			}
    			
    			sb.append(this.getConverter().toJSON(o, Object.class));
    			primeiro = false;
    		}
    		
    		sb.append(']');
    		this.jsonSalvamentosConfirmados = sb.toString();
    	}
    	return jsonSalvamentosConfirmados;
    }
    
    /**
     * Setter sem efeito; o valor é sempre calculado no getter.
     */
    public void setJsonSalvamentosConfirmados(String json) { }

    public String getAutoSaveJaProcessado() {
        return autoSaveJaProcessado;
    }

    public void setAutoSaveJaProcessado(String autoSaveJaProcessado) {
        this.autoSaveJaProcessado = autoSaveJaProcessado;
    }

    @Override
    public String restaurar() {
        // getJsonMetadados must hold JSON the converter can read as MetadadosAutoSave; meta is
        // then dereferenced without a null check.
        MetadadosAutoSave meta = (MetadadosAutoSave) getConverter().fromJSON(getJsonMetadados(), MetadadosAutoSave.class);
        if (!NullUtil.isEmpty(meta.getCodigo())) {
            HttpServletRequest req = getRequest();
            // Uses the same idSelecionado attribute that the maintenance screens read, so the
            // target page opens the saved record.
            req.setAttribute("idSelecionado", meta.getCodigo());
        }
        String acao = meta.getRegra();
        // With no rule in the metadata, the action comes from the menu item registered for the
        // view.
        if (NullUtil.isEmpty(acao)) {
            AtsMenuItem itemMenu = getMenuFacade().getItemView(meta.getView());
            acao = itemMenu.getAcao();
        }
        // For example, action "clientes" with mode "alterar" gives the outcome
        // "restauracao.clientes.alterar".
        return new StringBuilder("restauracao.").append(acao).append(".").append(meta.getModo()).toString();
    }

    /**
     * Protected so subclasses can supply a different request source.
     */
    protected HttpServletRequest getRequest() {
        return (HttpServletRequest)FacesContext
                .getCurrentInstance().getExternalContext().getRequest();
    }
    

    public TypeSafeJSONConverterServiceImpl<Object> getConverter() {
        if (converter == null)
            throw new ConfigurationException("JSON converter não informado.");
        return converter;
    }

    public void setConverter(TypeSafeJSONConverterServiceImpl<Object> converter) {
        this.converter = converter;
    }

    public MenuFacade getMenuFacade() {
        if (menuFacade == null)
            throw new ConfigurationException("Fachada de menu não informada.");
        return menuFacade;
    }
    

    public void setMenuFacade(MenuFacade menuFacade) {
        this.menuFacade = menuFacade;
    }



    public AutoSaveSessionHelper getAutoSaveSessionHelper() {
        return autoSaveSessionHelper;
    }

    public void setAutoSaveSessionHelper(AutoSaveSessionHelper autoSaveSessionHelper) {
        this.autoSaveSessionHelper = autoSaveSessionHelper;
    }

    /**
     * Bean that the converter fills from the browser's metadata JSON through its setters;
     * restaurar reads only codigo, regra, view and modo.
     */
    public static class MetadadosAutoSave {
        private String view;
        private String modo;
        private String codigo;
        private String titulo;
        private HoraAutoSave hora;
        private String regra;
        private String descricao;

        public String getView() {
            return view;
        }
        public void setView(String view) {
            this.view = view;
        }
        public String getModo() {
            return modo;
        }
        public void setModo(String modo) {
            this.modo = modo;
        }
        public String getCodigo() {
            return codigo;
        }
        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }
        public String getTitulo() {
            return titulo;
        }
        public void setTitulo(String titulo) {
            this.titulo = titulo;
        }
        public HoraAutoSave getHora() {
            return hora;
        }
        public void setHora(HoraAutoSave hora) {
            this.hora = hora;
        }
        public String getRegra() {
            return regra;
        }
        public void setRegra(String regraNavegacao) {
            regra = regraNavegacao;
        }
        public String getDescricao() {
            return descricao;
        }
        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
        /**
         * Creation and modification dates of an auto-save, carried in the metadata but not read by
         * restaurar.
         */
        public static class HoraAutoSave {
            private Date criado;
            private Date modificado;

            public Date getCriado() {
                return criado;
            }

            public void setCriado(Date criado) {
                this.criado = criado;
            }

            public Date getModificado() {
                return modificado;
            }

            public void setModificado(Date modificado) {
                this.modificado = modificado;
            }
        }
    }
}
