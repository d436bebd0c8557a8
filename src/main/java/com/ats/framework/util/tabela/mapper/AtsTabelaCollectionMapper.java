/*
 * Builds a list of column entries from a collection of field models, then changes entries chosen
 * by matching a key against each entry's descendencia string. setCampos must receive a non-empty
 * collection before doMap runs. doMap appends one entry per field and uses the field id's string
 * form as its descendencia. Methods such as defineMostrar, defineTotalizar and
 * defineAtributoGenerico then scan the lazily created list and set a value on each matching entry.
 * Every method works on that one shared list.
 */
package com.ats.framework.util.tabela.mapper;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.tabela.map.AtsTabelaCollectionMap;
import com.ats.framework.util.BooleanUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

public class AtsTabelaCollectionMapper implements AtsTabelaMapper {

    /**
     * Created on first use by getMapa; setMapa ignores null, so once the list exists it stays
     * non-null.
     */
    private ArrayList<AtsTabelaCollectionMap> mapa;
    /**
     * Source of the fields for doMap; it is written only through setCampos, which rejects null and
     * empty collections.
     */
    private Collection<ModeloCampo> campos;

    public AtsTabelaCollectionMapper() {
        super();
    }

    /**
     * Returns the live internal list, so anything a caller adds or removes changes this mapper's
     * state.
     */
    public ArrayList<AtsTabelaCollectionMap> getMapa() {
        if (mapa == null) {
            mapa = new ArrayList<AtsTabelaCollectionMap>();
        }
        return mapa;
    }

    protected void setMapa(ArrayList<AtsTabelaCollectionMap> valor) {
        if (valor != null) {
            mapa = valor;
        }
    }

    private Collection<ModeloCampo> getCampos() {
        return campos;
    }

    /**
     * doMap iterates this collection directly, so it must be set first; without it the for-each
     * over null throws NullPointerException.
     */
    public void setCampos(Collection<ModeloCampo> array) {
        if (array == null || array.size() <= 0) {
            throw new ConfigurationException("A coleção ed campos em com.ats.framework.util.tabela.mapper.AtsTabelaCollectionMapper está nula");
        }
        campos = array;
    }

    /**
     * Nested scan: each entry whose descendencia equals any listed string gets the same value,
     * names with no match are skipped, and several entries sharing a descendencia are all updated.
     */
    public void defineMostrar(ArrayList<String> descendencias, Boolean mostrar) {
        for (int i = 0; i < descendencias.size(); i++) {
            for (int j = 0; j < getMapa().size(); j++) {
                if (getMapa().get(j).getDescendencia().equals(descendencias.get(i))) {
                    getMapa().get(j).setMostrar(mostrar);
                }
            }
        }
    }

    /**
     * Keys and values are cast to String, so a non-String key or value in the Properties throws
     * ClassCastException.
     */
    public void defineNovoAtributoExibicao(Properties propriedades) {
        for (Map.Entry<Object, Object> entry : propriedades.entrySet()) {
            for (int i = 0; i < getMapa().size(); i++) {
                if (getMapa().get(i).getDescendencia().equals((String) entry.getKey())) {
                    getMapa().get(i).setAtributoExibicao((String) entry.getValue());
                }
            }
        }
    }

    /**
     * Each call appends and does not clear; a field with id 7 yields descendencia "7", which is
     * the key the define methods must use, and a null id throws NullPointerException.
     */
    public void doMap() {
        for (ModeloCampo campo : getCampos()) {
            getMapa().add(new AtsTabelaCollectionMap(campo.getId(), campo.getMascara(), false, campo.getTotalizar(), campo.getTitulo(), campo.getId().toString(), false, null, null, null, null, null, null));
        }
    }

    /**
     * Values are cast to Boolean, so they must be Boolean objects stored with put; a "true"
     * string, as loaded from a properties file, throws ClassCastException.
     */
    public void defineTotalizar(Properties propriedades) {
        for (Map.Entry<Object, Object> entry : propriedades.entrySet()) {
            for (int i = 0; i < getMapa().size(); i++) {
                if (getMapa().get(i).getDescendencia().equals((String) entry.getKey())) {
                    getMapa().get(i).setTotalizar((Boolean) entry.getValue());
                }
            }
        }
    }

    /**
     * Same matching and Boolean cast as defineTotalizar, applied to comprimir.
     */
    public void defineCompressao(Properties propriedades) {
        for (Map.Entry<Object, Object> entry : propriedades.entrySet()) {
            for (int i = 0; i < getMapa().size(); i++) {
                if (getMapa().get(i).getDescendencia().equals((String) entry.getKey())) {
                    getMapa().get(i).setComprimir((Boolean) entry.getValue());
                }
            }
        }
    }

    /**
     * Looks up a public method named metodo whose single parameter is exactly the runtime class of
     * defaultValor, e.g. "setMostrar" with Boolean.TRUE resolves setMostrar(Boolean) but not
     * setMostrar(boolean). defaultValor must be non-null, or getClass throws NullPointerException.
     */
    public void defineAtributoGenerico(Map<String, Object> propriedades, String metodo, Object defaultValor) {
        for (Map.Entry<String, Object> entry : propriedades.entrySet()) {
            for (int i = 0; i < getMapa().size(); i++) {
                if (getMapa().get(i).getDescendencia().equals(entry.getKey())) {
                    try {
                        Method method = getMapa().get(i).getClass().getMethod(metodo, defaultValor.getClass());
                        if (entry.getValue() == null) {
                            // Writes the default back into the caller's map, so the map must allow
                            // setValue.
                            entry.setValue(defaultValor);
                        }
                        method.invoke(getMapa().get(i), entry.getValue());
                    } catch (NoSuchMethodException e) {
                        throw new ConfigurationException(e.getMessage(), e.getCause());
                    } catch (InvocationTargetException e) {
                        // For InvocationTargetException, getCause is the exception thrown inside
                        // the setter.
                        throw new ConfigurationException(e.getMessage(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new ConfigurationException(e.getMessage(), e.getCause());
                    }
                }
            }
        }
    }

    /**
     * Each Integer is passed to setLargura as is, including null.
     */
    public void defineLargura(Map<String, Integer> propriedades) {
        for (Map.Entry<String, Integer> entry : propriedades.entrySet()) {
            for (int i = 0; i < getMapa().size(); i++) {
                if (getMapa().get(i).getDescendencia().equals(entry.getKey())) {
                    getMapa().get(i).setLargura(entry.getValue());
                }
            }
        }
    }

    /**
     * Each string value is converted by BooleanUtil.fromString before it is stored.
     */
    public void defineColunaSelecionavel(Map<String, String> selecionaveis) {
        for (Map.Entry<String, String> entry : selecionaveis.entrySet()) {
            for (int i = 0; i < getMapa().size(); i++) {
                if (getMapa().get(i).getDescendencia().equals(entry.getKey())) {
                    getMapa().get(i).setSelecionavel(BooleanUtil.fromString(entry.getValue()));
                }
            }
        }
    }

    public void defineHint(Map<String, String> hints) {
        for (Map.Entry<String, String> entry : hints.entrySet()) {
            for (int i = 0; i < getMapa().size(); i++) {
                if (getMapa().get(i).getDescendencia().equals(entry.getKey())) {
                }
            }
        }
    }

    public void definePrecisao(Map<String, Integer> precisoes) {
    }

    public void defineLink(Map<String, String> links) {
    }

}
