/*
 * Formats bank fields for boletos and remittance files by fetching a mask for each field from the
 * cobrança web service and fitting the value to it. Each formatting method decorates the
 * ParametroCobranca's filial to get its CPF/CNPJ and sends only the digits, plus the parametro id,
 * to the web service. It then applies the mask through montaMascara, takes a width from the mask's
 * length, or falls back to the raw value. Collaborators are injected through setters and checked
 * when fetched, and a RemoteException becomes a ValidationException.
 */
package com.ats.cobrancaeletronica.service;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebService;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebServiceserviceLocator;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;

import java.rmi.RemoteException;
import java.sql.BatchUpdateException;
import java.sql.SQLException;

import javax.xml.rpc.ServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CamposBoletoRemessaBancoService
{
	private static final Logger logger = LoggerFactory.getLogger(CamposBoletoRemessaBancoService.class);

	/**
	 * Source of web service ports; getWebService asks it for a new port on every call.
	 */
	private ICobrancaEletronicaWebServiceserviceLocator webServiceLocator;

	/**
	 * Overwritten by every getWebService call, so a value given to setWebService is replaced the
	 * next time the service is fetched.
	 */
	private ICobrancaEletronicaWebService webService;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	/**
	 * Fits campo to mascara. Only '.', '/' and '-' are literal separators, and every other mask
	 * character is one value slot. The value is cut to its rightmost characters or left-padded
	 * with zeros to the slot count, then the separators are inserted at their mask positions. Both
	 * arguments must be non-null.
	 */
	public String montaMascara(String campo, String mascara)
	{
		try
		{
			String campoFormatado = "";

			char[] mascaraArray = mascara.toCharArray();

			int tamanhoSemCaractes = 0;

			String caracter = "";

			for (int i = 0; i < mascaraArray.length; i++)
			{
				caracter = String.valueOf(mascaraArray[i]);

				if (!caracter.equals(".") && !caracter.equals("/") && !caracter.equals("-"))
				{
					tamanhoSemCaractes++;
				}
			}

			// A value that is too long keeps its tail, and one that is too short is zero-padded:
			// with five slots, "12345678" becomes "45678" and "123" becomes "00123".
			if (campo.length() > tamanhoSemCaractes)
			{
				campoFormatado = campo.substring(campo.length() - tamanhoSemCaractes, campo.length());
			} else if (campo.length() < tamanhoSemCaractes)
			{
				for (int i = 0; i < tamanhoSemCaractes - campo.length(); i++)
				{
					campoFormatado = campoFormatado + "0";
				}
				campoFormatado = campoFormatado + campo;
			} else
			{
				campoFormatado = campo;
			}

			char[] campoArray = campoFormatado.toCharArray();

			campoFormatado = "";

			// Number of separators emitted so far; subtracting it from the mask index gives the
			// next value character.
			int qtdeCaracterInserido = 0;

			for (int i = 0; i < mascaraArray.length; i++)
			{
				caracter = String.valueOf(mascaraArray[i]);
				if (!caracter.equals(".") && !caracter.equals("/") && !caracter.equals("-"))
				{
					// For mask "9999-9" and value "45678": i=0..3 copy "4567", i=4 emits '-', and
					// i=5 reads index 4, giving "4567-8".
					campoFormatado = campoFormatado + campoArray[i - qtdeCaracterInserido];
				} else
				{
					campoFormatado = campoFormatado + caracter;

					qtdeCaracterInserido++;
				}
			}

			return campoFormatado;

		} catch (ArrayIndexOutOfBoundsException e)
		{
			// An indexing failure while fitting is reported as a ValidationException that points
			// at the charging parameters.
			throw new ValidationException("Falha ao formatar campos do boleto/remessa. Favor verificar os dados do parâmetro de cobrança.");
		}
	}

	/**
	 * The agency value is code concatenated with check digit. The mask is applied only when both
	 * the value and the web service's mask are non-empty; the raw value is returned when only the
	 * mask is empty, and "" when the value is empty.
	 */
	public String getCodigoAgenciaFormatado(ParametroCobranca modalidade)
	{
		String agencia = modalidade.getAgenciaBancaria().getCodigo() + modalidade.getAgenciaBancaria().getDv();

		PessoaDecorator pesDec = decora(modalidade.getFilial());

		String mascara;

		try
		{
			// The mask is keyed by the filial's CPF/CNPJ reduced to digits and by the parametro id
			// as text.
			mascara = getWebService().buscaMascaraCodigoAgencia(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidade.getId().toString());
		} catch (RemoteException e)
		{
			throw new ValidationException("Erro ao comunicar com o WebService de cobrança eletrônica.");
		}

		if (!NullUtil.isEmpty(agencia) && !NullUtil.isEmpty(mascara))
		{
			return montaMascara(agencia, mascara);
		} else if (!NullUtil.isEmpty(agencia))
		{
			return agencia;
		} else
		{
			return "";
		}
	}

	/**
	 * Same three-way choice as for the agency, applied to account number plus check digit with the
	 * account mask.
	 */
	public String getNumeroContaCorrenteFormatado(ParametroCobranca modalidade)
	{
		String numeroConta = modalidade.getContaBancaria().getNumero() + modalidade.getContaBancaria().getDv();

		PessoaDecorator pesDec = decora(modalidade.getFilial());

		String mascara;

		try
		{
			mascara = getWebService().buscaMascaraContaCorrente(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidade.getId().toString());
		} catch (RemoteException e)
		{
			throw new ValidationException("Erro ao comunicar com o WebService de cobrança eletrônica.");
		}

		if (!NullUtil.isEmpty(numeroConta) && !NullUtil.isEmpty(mascara))
		{
			return montaMascara(numeroConta, mascara);
		} else if (!NullUtil.isEmpty(numeroConta))
		{
			return numeroConta;
		} else
		{
			return "";
		}
	}

	/**
	 * Same three-way choice, applied to the convenio with the cedente mask.
	 */
	public String getCodigoCedenteFormatado(ParametroCobranca modalidade)
	{
		String codigoCedente = modalidade.getConvenio();

		PessoaDecorator pesDec = decora(modalidade.getFilial());

		String mascara;

		try
		{
			mascara = getWebService().buscaMascaraCodigoCedente(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidade.getId().toString());
		} catch (RemoteException e)
		{
			throw new ValidationException("Erro ao comunicar com o WebService de cobrança eletrônica.");
		}

		if (!NullUtil.isEmpty(codigoCedente) && !NullUtil.isEmpty(mascara))
		{
			return montaMascara(codigoCedente, mascara);
		} else if (!NullUtil.isEmpty(codigoCedente))
		{
			return codigoCedente;
		} else
		{
			return "";
		}
	}

	/**
	 * Both additional-data formatters return "" whatever the modalidade holds.
	 */
	public String getOutroDadoConfiguracao1Formatado(ParametroCobranca modalidade)
	{
		return "";
	}

	public String getOutroDadoConfiguracao2Formatado(ParametroCobranca modalidade)
	{
		return "";
	}

	/**
	 * Parses inicioNossoNumero as a long, so leading zeros are dropped and non-numeric text raises
	 * NumberFormatException. With no mask the plain number is returned. Otherwise only the mask's
	 * length is used, passed with the number to NumberUtil.strZero.
	 */
	public String getInicioNossoNumeroFormatado(String inicioNossoNumero, ParametroCobranca modalidade)
	{
		PessoaDecorator pesDec = decora(modalidade.getFilial());

		String mascara;

		try
		{
			mascara = getWebService().buscaMascaraNossoNumero(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidade.getId().toString());
		} catch (RemoteException e)
		{
			throw new ValidationException("Erro ao comunicar com o WebService de cobrança eletrônica.");
		}

		if (mascara == null)
		{
			return Long.valueOf(inicioNossoNumero).toString();
		}

		return NumberUtil.strZero(Long.valueOf(inicioNossoNumero), mascara.length());
	}

	/**
	 * Unlike the start value, the end value is never parsed, and it is returned unchanged when
	 * there is no mask.
	 */
	public String getFimNossoNumeroFormatado(String fimNossoNumero, ParametroCobranca modalidade)
	{
		PessoaDecorator pesDec = decora(modalidade.getFilial());

		String mascara;

		try
		{
			mascara = getWebService().buscaMascaraNossoNumero(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidade.getId().toString());
		} catch (RemoteException e)
		{
			throw new ValidationException("Erro ao comunicar com o WebService de cobrança eletrônica.");
		}

		if (mascara == null)
		{
			return fimNossoNumero;
		}

		String nossoNumero = "";

		// Fits the value to the mask's length with nines on the left, or by keeping the rightmost
		// digits: for a mask of length 8, "123" becomes "99999123"; for length 3, "123456" becomes
		// "456".
		if (mascara.length() >= fimNossoNumero.length())
		{
			for (int i = 0; i < mascara.length() - fimNossoNumero.length(); i++)
			{
				nossoNumero += "9";
			}

			nossoNumero += fimNossoNumero;
		} else
		{
			nossoNumero = fimNossoNumero.substring((fimNossoNumero.length() - mascara.length()), fimNossoNumero.length());
		}

		return nossoNumero;
	}

	/**
	 * Formatted exactly like the start value: parsed as a long, then returned plain or passed with
	 * the mask's length to NumberUtil.strZero.
	 */
	public String getProximoNossoNumeroFormatado(String proximoNossoNumero, ParametroCobranca modalidade)
	{
		PessoaDecorator pesDec = decora(modalidade.getFilial());

		String mascara;

		try
		{
			mascara = getWebService().buscaMascaraNossoNumero(StringUtil.somenteDigitos(pesDec.getCpfCnpj()), modalidade.getId().toString());
		} catch (RemoteException e)
		{
			throw new ValidationException("Erro ao comunicar com o WebService de cobrança eletrônica.");
		}

		if (mascara == null)
		{
			return Long.valueOf(proximoNossoNumero).toString();
		}

		return NumberUtil.strZero(Long.valueOf(proximoNossoNumero), mascara.length());
	}

	public String getTipoDocumentoCobranca()
	{
		return "DM";
	}

	// =================================================
	// Getters e setters
	//

	public ICobrancaEletronicaWebServiceserviceLocator getWebServiceLocator()
	{
		// Fails fast with ConfigurationException, rather than returning null, when no locator was
		// injected.
		if (webServiceLocator == null)
		{
			throw new ConfigurationException("Serviço de acesso ao WebService não informado.");
		}

		return webServiceLocator;
	}

	public void setWebServiceLocator(ICobrancaEletronicaWebServiceserviceLocator webServiceLocator)
	{
		this.webServiceLocator = webServiceLocator;
	}

	public ICobrancaEletronicaWebService getWebService()
	{
		try
		{
			webService = getWebServiceLocator().getICobrancaEletronicaWebServicePort();
		} catch (ServiceException e)
		{
			logger.error("Ocorreu um erro ao conectar ao WebService", e);

			LogUtil.debugDumpXML(logger, "Erro ", e);

			// Walks the cause chain and, for each BatchUpdateException, logs every SQLException
			// chained after it before throwing a generic ValidationException.
			for (Throwable e2 = e; e2 != null; e2 = e2.getCause())
			{

				if (e2 instanceof BatchUpdateException)
				{

					for (SQLException sx = (SQLException) e2; sx.getNextException() != null; sx = sx.getNextException())
					{
						logger.info("Exceção adicional", sx.getNextException());
					}
				}
			}

			throw new ValidationException("Não foi possível conectar com o WebService de cobrança eletrônica.");
		}

		return webService;
	}

	public void setWebService(ICobrancaEletronicaWebService webService)
	{
		this.webService = webService;
	}

	/**
	 * @param <T> o tipo definido por padrão para {@code <T>}
	 * @param <W> o tipo definido por padrão para {@code <W>}
	 * @param objeto o objeto que será decorado
	 * @return a {@link Wrapper decoração} do objecto
	 */
	@SuppressWarnings("unchecked")
	protected <T, W extends Wrapper<?>> W decora(T objeto)
	{
		// The unchecked cast takes its target from the caller's variable type, such as
		// PessoaDecorator, so a factory returning another wrapper fails with ClassCastException at
		// the caller's assignment.
		return (W) getDecoratorFactory().decora(objeto);
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory)
	{
		this.decoratorFactory = decoratorFactory;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory()
	{
		if (decoratorFactory == null)
		{
			throw new ConfigurationException("DecoratorFactory não informado.");
		}

		return decoratorFactory;
	}
}
