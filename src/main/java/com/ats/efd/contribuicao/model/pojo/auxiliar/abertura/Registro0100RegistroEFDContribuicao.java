/*
 * Holds the REGISTRO_0100 record as thirteen String fields, each read and written through plain
 * accessors. Each getter's CampoArquivoFiscal annotation gives a posicaoInicial, and the positions
 * run from 2 to 14 without gaps; most getters also declare tamanho or tamanhoMaximo. Unlike the
 * 0000 record, cnpj and codigoMunicipio are Strings here, so leading zeros stay in the stored
 * value and every field can be null.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

public class Registro0100RegistroEFDContribuicao
        extends AbstractRegistroEFDContribuicao
{
    private static final long serialVersionUID = 6033031605491531737L;
    
    private String nomeContabilista;
    private String cpf;
    private String inscricaoCRC;
    private String cnpj;
    private String cep;
    private String endereco;
    private String numeroImovel;
    private String complemento;
    private String bairro;
    private String fone;
    private String fax;
    private String email;
    private String codigoMunicipio;
    
    public Registro0100RegistroEFDContribuicao()
    {
    }
    
    /**
     * Returns a constant because the base constructor calls it before this class's fields exist.
     */
    @Override
    public TipoRegistroEFDContribuicao tipoRegistro()
    {
        return TipoRegistroEFDContribuicao.REGISTRO_0100;
    }
    
    @CampoArquivoFiscal(tamanhoMaximo = 100, posicaoInicial = 2)
    public String getNomeContabilista()
    {
        return nomeContabilista;
    }
    
    public void setNomeContabilista(String valor)
    {
        nomeContabilista = valor;
    }
    
    /**
     * Fixed tamanho values apply to cpf 11, cnpj 14, cep 8, fone and fax 10, and codigoMunicipio
     * 7; the setters do not enforce them.
     */
    @CampoArquivoFiscal(tamanho = 11, posicaoInicial = 3)
    public String getCpf()
    {
        return cpf;
    }
    
    public void setCpf(String valor)
    {
        cpf = valor;
    }
    
    /**
     * Declares tamanhoMaximo 15; the name, address, complement and district fields also declare a
     * maximum (100, 60, 60, 60) rather than a fixed size.
     */
    @CampoArquivoFiscal(tamanhoMaximo = 15, posicaoInicial = 4)
    public String getInscricaoCRC()
    {
        return inscricaoCRC;
    }
    
    public void setInscricaoCRC(String valor)
    {
        inscricaoCRC = valor;
    }
    
    @CampoArquivoFiscal(tamanho = 14, posicaoInicial = 5)
    public String getCnpj()
    {
        return cnpj;
    }
    
    public void setCnpj(String valor)
    {
        cnpj = valor;
    }
    
    @CampoArquivoFiscal(tamanho = 8, posicaoInicial = 6)
    public String getCep()
    {
        return cep;
    }
    
    public void setCep(String valor)
    {
        cep = valor;
    }
    
    @CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 7)
    public String getEndereco()
    {
        return endereco;
    }
    
    public void setEndereco(String valor)
    {
        endereco = valor;
    }
    
    /**
     * Declares only posicaoInicial, with no tamanho or tamanhoMaximo, as email does at position
     * 13.
     */
    @CampoArquivoFiscal(posicaoInicial = 8)
    public String getNumeroImovel()
    {
        return numeroImovel;
    }
    
    public void setNumeroImovel(String valor)
    {
        numeroImovel = valor;
    }
    
    @CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 9)
    public String getComplemento()
    {
        return complemento;
    }
    
    public void setComplemento(String valor)
    {
        complemento = valor;
    }
    
    @CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 10)
    public String getBairro()
    {
        return bairro;
    }
    
    public void setBairro(String valor)
    {
        bairro = valor;
    }
    
    @CampoArquivoFiscal(tamanho = 10, posicaoInicial = 11)
    public String getFone()
    {
        return fone;
    }
    
    public void setFone(String valor)
    {
        fone = valor;
    }
    
    @CampoArquivoFiscal(tamanho = 10, posicaoInicial = 12)
    public String getFax()
    {
        return fax;
    }
    
    public void setFax(String valor)
    {
        fax = valor;
    }
    
    @CampoArquivoFiscal(posicaoInicial = 13)
    public String getEmail()
    {
        return email;
    }
    
    public void setEmail(String valor)
    {
        email = valor;
    }
    
    /**
     * A String here, whereas the 0000 record keeps its codigoMunicipio as an int.
     */
    @CampoArquivoFiscal(tamanho = 7, posicaoInicial = 14)
    public String getCodigoMunicipio()
    {
        return codigoMunicipio;
    }
    
    public void setCodigoMunicipio(String valor)
    {
        codigoMunicipio = valor;
    }
    
}
