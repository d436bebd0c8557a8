/*
 * Declares access to version information, to the library files and to their MD5 value. It also
 * stores printer records, fetched without argument or by manufacture number, and tax-rate records,
 * which can be fetched by id, saved, listed and deleted. calculaMD5 returns raw bytes for one
 * file, while getMD5Bibliotecas and setMD5Bibliotecas hold the value as a String.
 */
package com.ats.ecf.service;

import com.ats.ecf.model.pojo.ECFConfigAliquota;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ECFInformacoesVersao;

import java.io.File;
import java.util.Collection;
import java.util.List;

public interface ECFInformacoesVersaoService {
    public ECFInformacoesVersao getInformacoesVersao();

    public File[] listaBibliotecas();

    public String getMD5Bibliotecas();

    public void setMD5Bibliotecas(String md5);

    void asseguraExistenciaArquivoAuxiliar();

    public InformacaoImpressoraECF getImpressora();

    public InformacaoImpressoraECF getImpressora(String numeroFabricacao);

    public void salvaImpressora(InformacaoImpressoraECF informacaoImpressoraECF);

    public Collection<InformacaoImpressoraECF> listaImpressoras();

    public ECFConfigAliquota getAliquota(Long id);

    public void salvaAliquota(ECFConfigAliquota aliquota);

    public List<ECFConfigAliquota> listaAliquotas();

    public void excluiAliquota(ECFConfigAliquota ecfConfigAliquota);

    public byte[] calculaMD5(File file);
}
