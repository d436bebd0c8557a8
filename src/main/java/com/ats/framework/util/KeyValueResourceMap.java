/*
 * Loads text lines of key, separator and value into a sorted map once, at construction, and then
 * acts as a java.util.Map by passing every call to that inner TreeMap. Keys come back in natural
 * String order, not file order, and the map stays mutable after loading.
 */
package com.ats.framework.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class KeyValueResourceMap implements java.util.Map<String, String> {

    /**
     * Set by carregaResource; every Map method below reads it, so it is null until a load has run.
     */
    private Map<String, String> mapaInterno;
    
    /**
     * Any failure while reading, checked or not, is rethrown wrapped in a RuntimeException; the
     * stream is not closed here, so the caller still owns it.
     */
    public KeyValueResourceMap(InputStream in, String sep) {
        try {
            carregaResource(in, sep);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    public KeyValueResourceMap(InputStream in) {
        this(in, "=");
    }

    /*===================================================================================================================
      UTIL METHODS
      ===================================================================================================================*/
    protected void carregaResource(InputStream in, String sep) throws IOException {
        // Bytes are decoded with the platform default charset, since no charset is given to
        // InputStreamReader.
        BufferedReader rd = new BufferedReader(new InputStreamReader(in));
        carregaResource(rd, sep);
    }

    protected void carregaResource(BufferedReader rd, String sep) throws IOException {
        // A fresh map replaces any earlier one, so loading again discards previous entries instead
        // of merging.
        mapaInterno = new TreeMap<String, String>();
        String linha;
        while ((linha = rd.readLine()) != null) {
            // String.split treats sep as a regular expression and the limit of 2 splits only at
            // the first match: with "=", "url=a=b" gives key "url" and value "a=b", a line without
            // the separator gives a null value, an empty line gives key "", and a repeated key
            // keeps its last line's value.
            String[] chaveValor = linha.split(sep, 2);
            /* Prepara dados */
            String chave = chaveValor[0], valor = null;
            if (chaveValor.length > 1) {
                valor = chaveValor[1];
            }
            /* Insere como parametro */
            mapaInterno.put(chave, valor);
        }
    }

    /*===================================================================================================================
      MÉTODOS DE Map
      ===================================================================================================================*/
    /**
     * {@inheritDoc}
     * 
     * @see Map#clear()
     */
    public void clear() {
        mapaInterno.clear();
    }

    /**
     * {@inheritDoc}
     * 
     * @see Map#containsKey(Object)
     */
    public boolean containsKey(Object chave) {
        // TreeMap compares keys by natural order, so a null or non-String key throws instead of
        // returning false; get and remove behave the same way.
        return mapaInterno.containsKey(chave);
    }

    /**
     * {@inheritDoc}
     * 
     * @see Map#containsValue(Object)
     */
    public boolean containsValue(Object valor) {
        return mapaInterno.containsValue(valor);
    }

    /**
     * {@inheritDoc}
     * 
     * @see Map#entrySet()
     */
    public Set<java.util.Map.Entry<String, String>> entrySet() {
        // The returned views are backed by the inner map, so removing through them changes this
        // map.
        return mapaInterno.entrySet();
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public boolean equals(Object outro) {
        // Equality is the inner map's, so any Map with the same entries compares equal to this
        // one.
        return mapaInterno.equals(outro);
    }

    /**
     * {@inheritDoc}
     * 
     * @see Map#get(Object)
     */
    public String get(Object chave) {
        return mapaInterno.get(chave);
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public int hashCode() {
        return mapaInterno.hashCode();
    }

    /**
     * {@inheritDoc}
     * 
     * @see Map#isEmpty()
     */
    public boolean isEmpty() {
        return mapaInterno.isEmpty();
    }

    /**
     * {@inheritDoc}
     * 
     * @see Map#keySet()
     */
    public Set<String> keySet() {
        return mapaInterno.keySet();
    }

    /**
     * {@inheritDoc}
     * 
     * @see Map#put(Object, Object)
     */
    public String put(String chave, String valor) {
        return mapaInterno.put(chave, valor);
    }

    /**
     * {@inheritDoc}
     * 
     * @see Map#putAll(Map)
     */
    public void putAll(Map<? extends String, ? extends String> mapa) {
        mapaInterno.putAll(mapa);
    }

    /**
     * {@inheritDoc}
     * 
     * @see Map#remove(Object)
     */
    public String remove(Object chave) {
        return mapaInterno.remove(chave);
    }

    /**
     * {@inheritDoc}
     * 
     * @see Map#size()
     */
    public int size() {
        return mapaInterno.size();
    }

    /**
     * {@inheritDoc}
     * 
     * @see Map#values()
     */
    public Collection<String> values() {
        return mapaInterno.values();
    }

}
