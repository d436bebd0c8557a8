package com.ats.framework.util.spring;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import org.springframework.core.io.Resource;

/**
 * Implementa uma classe de {@link Resource} a qual a principal utilização é simular no nome do 
 * arquivo uma informação anterior, porém mantendo a informação de conteúdo de outro arquivo que
 * é informado no objeto delegate.
 * <br /><br />
 * Por exemplo, em algumas situações há um scanner de arquivos que procura automatinamente pelo
 * nome do arquivo e então outro procedimento realiza o carregamento deste arquivo, mas o formato
 * deste arquivo estará em outro formato e, portanto, deve-se indicar um outro reader para este 
 * formato. Contudo, nem sempre é possível indicar um outro reader e mesmo assim permitir que o
 * procedimento de varredura encontre o arquivo.
 * <br />
 * Para isto, utiliza-se com um recurso benéfico indicar outro nome de arquivo e informar outro 
 * resource apenas para o conteúdo do arquivo, desta forma, mantém-se o nome e a outra referência
 * para obter o dado do arquivo.
 * 
 */
public class FakeFileResource implements Resource {

    // Recurso que fornece o conteúdo do arquivo.
    private Resource delegate;
    
    // Nome do arquivo a ser assumido.
    private String fileName;
    
    /**
     * Construtor simples.
     */
    public FakeFileResource() {
        // Não faz nada
    }
    
    /**
     * Construtor comum.
     * 
     * @param aDelegate Objeto a ser delegado.
     * @param aFileName Nome do arquivo a ser informado.
     */
    public FakeFileResource(final Resource aDelegate, final String aFileName) {
        this();
        this.setDelegate(aDelegate);
        this.setFilename(aFileName);
    }
    
    /*
     * (non-Javadoc)
     * @see org.springframework.core.io.Resource#createRelative(java.lang.String)
     */
    public Resource createRelative(final String relativePath) throws IOException {
        return this.getDelegate().createRelative(relativePath);
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.core.io.Resource#exists()
     */
    public boolean exists() {
        return this.getDelegate().exists();
    }


    /*
     * (non-Javadoc)
     * @see org.springframework.core.io.Resource#getDescription()
     */
    public String getDescription() {
        return this.getDelegate().getDescription();
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.core.io.Resource#getFile()
     */
    public File getFile() throws IOException {
        return this.getDelegate().getFile();
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.core.io.Resource#getURI()
     */
    public URI getURI() throws IOException {
        return this.getDelegate().getURI();
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.core.io.Resource#getURL()
     */
    public URL getURL() throws IOException {
        return this.getDelegate().getURL();
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.core.io.Resource#isOpen()
     */
    public boolean isOpen() {
        return this.getDelegate().isOpen();
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.core.io.Resource#isReadable()
     */
    public boolean isReadable() {
        return this.getDelegate().isReadable();
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.core.io.InputStreamSource#getInputStream()
     */
    public InputStream getInputStream() throws IOException {
        return this.getDelegate().getInputStream();
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.core.io.Resource#contentLength()
     */
    public long contentLength() throws IOException {
        return this.getDelegate().contentLength();
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.core.io.Resource#lastModified()
     */
    public long lastModified() throws IOException {
        return this.getDelegate().lastModified();
    }

    public Resource getDelegate() {
        return delegate;
    }

    public void setDelegate(final Resource delegate) {
        this.delegate = delegate;
    }

    /**
     * No caso deste método, não há uma conexão com o nome do arquivo delegado e sim 
     * o nome passado para o parâmetro da classe.
     * 
     * @see org.springframework.core.io.Resource#getFilename()
     */
    @Override
    public String getFilename() {
        return this.fileName;
    }

    public void setFilename(final String fileName) {
        this.fileName = fileName;
    }

}
