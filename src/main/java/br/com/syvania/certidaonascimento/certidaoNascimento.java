/*
 * Exposes static helpers over two decoders. The validation methods build a fresh Decoder or Reuso,
 * run its decode call and turn the resulting status into a Boolean. The query method decodes once
 * with Decoder and flattens its getters into one comma-separated string of key:value pairs. Each
 * call builds a new bean, so no state carries over between calls.
 */
package br.com.syvania.certidaonascimento;

import via.embratel.br.Decoder;
import via.embratel.br.Reuso;

public class certidaoNascimento {
	
	//Retorna TRUE se a Palavra é valida
	public static Boolean validarCertidaoNascimento(String ca, String ca_id){
		// Becomes TRUE only when the status string is "1". That depends on the ticket's check
		// digit alone, so a ca_id that matches no STB type still yields TRUE.
		Boolean certValido = Boolean.FALSE;
		Decoder bean = new Decoder();
		bean.setTicket_in(ca, ca_id);		
		if("1".equalsIgnoreCase(bean.getStatus_final())){
			certValido=Boolean.TRUE;
		}
		return certValido;
	}
	
	//Retorna TRUE se a Palavra é valida
		public static Boolean validarCertidaoNascimentoReuso(String ca, String ca_id, String sc_id){
			Boolean certValido = Boolean.FALSE;
			Reuso bean = new Reuso();
			bean.decodeCertidãoReuso(ca,ca_id,sc_id);		
			// TRUE only when Reuso reports status 1 after decodeCertidãoReuso.
			if(bean.getStatus()==1){
				certValido=Boolean.TRUE;
			}
			return certValido;
		}
	
	//Retorna dados da Palavra
	public static String consultarDadosCertidaoNascimento(String ca, String ca_id){
		Decoder bean = new Decoder();
		bean.setTicket_in(ca, ca_id);
		StringBuffer retorno = new StringBuffer();
		//CAID Verification
		retorno.append("CAIDVerification:");
		// A CAID status of "0" prints as 100, just like a null one, so a failed ca_id match and a
		// skipped one look the same.
		if(bean.getCAIDVerification() == null || bean.getCAIDVerification().equals("0")){
			retorno.append(100);
		}else{
			retorno.append(bean.getCAIDVerification());
		}
		retorno.append(",");
		
		//InstalationDate
		retorno.append("InstalationDate:");
		if(bean.getInstalationDate() == null){
			retorno.append(0);
		}else{
			retorno.append(bean.getInstalationDate());
		}
		retorno.append(",");
		
		//InstalationHour
		retorno.append("InstalationHour:");
		if(bean.getInstalationHour() == null){
			retorno.append(0);
		}else{
			retorno.append(bean.getInstalationHour());
		}
		retorno.append(",");
		
		//Flag_regiao
		retorno.append("Flag_regiao:");
		// No default is applied here: this int stays 0 when no hour range matched or the date step
		// never ran.
		retorno.append(bean.getFlag_regiao());
		retorno.append(",");
		
		//Status_final
		retorno.append("Status_final:");
		if(bean.getStatus_final() == null){
			retorno.append(0);
		}else{
			retorno.append(bean.getStatus_final());
		}
		retorno.append(",");
		
		//STBType
		retorno.append("STBType:");
		if(bean.getSTBType() == null){
			retorno.append(100);
		}else{
			retorno.append(bean.getSTBType());
		}
		retorno.append(",");
		//ID_QS
		retorno.append("ID_QS:");
		// An ID_QS of "0" is also reported as 100.
		if(bean.getId_qs() == null || bean.getId_qs().equals("0")){
			retorno.append(100);
		}else{
			retorno.append(bean.getId_qs());
		}
		retorno.append(",");
		
		//NV_QS:
		retorno.append("NV_QS:");
		if(bean.getNv_qs() == null){
			retorno.append(0);
		}else{
			retorno.append(bean.getNv_qs());
		}
		
		
		// NV_QS closes the string with no trailing comma.
		return retorno.toString();
	}
	
	

}
