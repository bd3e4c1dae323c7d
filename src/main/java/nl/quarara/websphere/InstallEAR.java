/*
 * Uploads an EAR by binary FTP to the root directory of an IBM i system, then installs it by
 * calling InstallApplication with that system's name as the host. The arguments are the EAR name
 * without ".ear", an optional application name that defaults to it, and an optional source
 * directory.
 */
package nl.quarara.websphere;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400FTP;

import java.io.File;

import nl.quarara.jeelog.Log;

public class InstallEAR {
	public static void main(String[] args) throws Exception  {
		if (args.length==0){
			throw new Exception("earFileName is missing");
		}
		String earFileName = args[0];
		String fromFile = earFileName+".ear";
		String contextName = earFileName;
		if (args.length>1){
			contextName = args[1];
		}
		String fromFileAndPath = fromFile;
		// The directory is used only when exactly three arguments are given: "shop", "web", "/tmp"
		// reads "/tmp/shop.ear" and uploads it as "shop.ear".
		if (args.length==3){
			fromFileAndPath = args[2] + "/" + fromFile;
		}
		try {
			File file = new File(fromFileAndPath);
			Log.info(file.getName());
			Log.info(file.length()+"");
			AS400 as400 = new AS400(); 
			as400.setGuiAvailable(true); 
			as400.setShowCheckboxes(false); 
			as400.connectService(AS400.FILE); 
			AS400FTP ftp = new AS400FTP(as400); 
			ftp.setDataTransferType(AS400FTP.BINARY); 
			ftp.setCurrentDirectory("/"); 
			boolean ok = ftp.put(file,file.getName());
			Log.info("upload finished: " + ok);
			ftp.disconnect();
			if (!ok){
				throw new Exception("upload failed: " + file.getName());
			}
			InstallApplication.main(new String[]{as400.getSystemName(),earFileName,contextName});
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(1);
			}
			
	}
}
