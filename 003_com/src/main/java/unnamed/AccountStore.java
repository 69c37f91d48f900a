/*
 * Reads and writes the user account list and HMI permissions as XML, using marshallers built for
 * the system security context. Account files can carry a checksum. saveAccounts marshals the list,
 * then addChecksum rewrites the file as one encoded blob, with a SHA-256 hash in front when the
 * project checksum feature is on. loadAccounts reverses this by calling readChecksum, which
 * decodes the blob, compares the hash and writes the bare XML back before the file is
 * unmarshalled. Accounts can also be rebuilt from an in-memory byte array, and failures come back
 * as null or a return code of 1, with errors logged.
 */
package unnamed;

import com.renlalio.common.model.ftp.AdcVersionId;
import com.renlalio.common.model.hmi.HMIPermissionsManager;
import com.renlalio.common.model.project.AdcProject;
import com.renlalio.common.model.security.AdcUserAccountList;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.core.xml.XmlMarshaller;
import com.renlalio.data.UserAccountList;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

/**
 * The AccountStore is responsible for loading/saving account information.
 **/
public class AccountStore extends ProgramStoreBase
   {

   /**
    * Unmarshals a byte array of account bytes into account list
    *
    * @param data Byte array of account bytes
    * @return AdcUserAccountList that was unmarshalled
    */
   public AdcUserAccountList unmarshalAccounts( byte[] data )
      {
      // Use the current version id while the unmarshaller is created if none is set
      AdcVersionId swVersionId = AdcSystem.getVersionId();

      // When AdcSystem has no version id, the application's own id is installed just long enough
      // to build the marshaller below.
      if ( swVersionId == null )
         {
         AdcSystem.setVersionId( AppVersion.VERSION_ID );
         }

      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getSecurityContext() );
      // Restores the earlier value even when it was null, so the global version id is left as it
      // was found once the marshaller exists.
      AdcSystem.setVersionId( swVersionId );

      if ( unmarshaller != null )
         {
         // The cast assumes the bytes hold a UserAccountList; a null result means the bytes could
         // not be unmarshalled.
         UserAccountList newUserAccountList = (UserAccountList) unmarshaller.unmarshalBytes( data );

         if ( newUserAccountList != null )
            {
            // update is called on the raw list before it is wrapped, the same step loadAccounts
            // takes, so both paths hand back lists prepared the same way.
            newUserAccountList.update();

            AdcUserAccountList adcUserAccountList = new AdcUserAccountList( newUserAccountList );
            return adcUserAccountList;
            }
         else
            {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall byte data" );
            }
         }
      // Reached when no marshaller exists for the security context or the bytes failed to
      // unmarshal; callers must treat null as failure.
      return null;
      }

   /**
    * Loads the accounts in the project
    *
    * @param accountFileName  Name of account file to load from
    * @param checkChecksum    True to check checksum
    * @param ignoreChecksumFailure
    *                         True to ignore checksum failure
    * @return AdcUserAccountList for the project
    * @throws FileHasher.AccountFileException if the checksum is invalid or the file cannot be unmarshalled
    */
   public AdcUserAccountList loadAccounts( String accountFileName, boolean checkChecksum, boolean ignoreChecksumFailure ) throws FileHasher.AccountFileException
      {
      XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getSecurityContext() );

      if ( unmarshaller != null )
         {
         // readChecksum must run before unmarshalFile. When checksums are enabled it rewrites the
         // file on disk to the bare XML, stripping the encoding and the hash, and it throws on a
         // hash mismatch unless ignoreChecksumFailure is set. With the feature off it only decodes
         // an encoded file, which carries no hash.
         if ( checkChecksum )
            {
            if ( readChecksum( accountFileName, ignoreChecksumFailure ) == null && !ignoreChecksumFailure )
               {
               throw new FileHasher.AccountFileException( "Invalid account hash", true );
               }
            }

         UserAccountList newUserAccountList = (UserAccountList) unmarshaller.unmarshalFile( accountFileName );

         if ( newUserAccountList != null )
            {
            newUserAccountList.update();

            AdcUserAccountList adcUserAccountList = new AdcUserAccountList( newUserAccountList );

            return adcUserAccountList;
            }
         else
            {
            // A failed unmarshal after a checked load is raised as an exception only when failures
            // are not being ignored; otherwise it is logged and null is returned, as for an
            // unchecked load.
            if ( checkChecksum && !ignoreChecksumFailure )
               {
               throw new FileHasher.AccountFileException( "Failed to unmarshal checksum", true );
               }

            AppLogger.logMessage(AppLogger.severeLevel, "Cannot unmarshall " + accountFileName );
            }
         }
      return null;
      }

   /**
    * Saves the accounts in the project.  It will also create a checksum.
    *
    * @param adcAccountList AdcUserAccountList to save
    * @param accountFileName Filename to save
    * @param pretty Pretty it with newlines
    * @param createChecksum Whether to create checksum
    * @return 0 on success
    */
   public int saveAccounts( AdcUserAccountList adcAccountList, String accountFileName, boolean pretty, boolean createChecksum )
      {
      XmlMarshaller marshaller = XmlMarshaller.forContext( AdcSystem.getSecurityContext() );

      if ( marshaller != null )
         {
         // The list is stamped with the running application's version id before it is written, so
         // a saved file always carries the current version.
         adcAccountList.setVersionId( AppVersion.VERSION_ID );
         if ( marshaller.marshalFile( adcAccountList, accountFileName, pretty ) )
            {
            // addChecksum runs only on request, and its 0 or 1 becomes the result, so a failed
            // checksum step makes the whole save report 1 even though the XML was already written.
            return createChecksum ? addChecksum( accountFileName ) : 0;
            }
         else
            {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + accountFileName );
            }
         }

      // Also returned when no marshaller exists for the security context.
      return 1;
      }

   /**
    * Computes a checksum of the specified file and writes the file back
    * encoded, with the checksum in front when checksums are enabled.
    *
    * @param filename Name of the file to process
    * @return 0 on success, 1 on failure
    */
   public int addChecksum( String filename )
      {
      File inFile = new File( filename );
      // A missing file is a failure and nothing is written.
      if ( !inFile.exists() )
         {
         return 1;
         }

      // Open the filename
      byte[] newBytes = null;
      try ( FileInputStream fis = new FileInputStream( inFile ) )
         {
         // Get the bytes
         byte[] buffer = fis.readAllBytes();
         // The hash covers the plain bytes as they were marshalled, before encoding, which is what
         // readChecksum recomputes after decoding.
         byte[] fileHash = FileHasher.computeSha256( buffer, true );

         // Construct file output bytes to write out
         try (ByteArrayOutputStream byteStream = new ByteArrayOutputStream())
            {
            // With the feature on, the layout is hash followed by content, and readChecksum takes
            // the first 32 bytes as the hash, the length of a SHA-256 digest. With the feature off
            // only the content is copied, but the file is still encoded below.
            if (FeatureMatrix.Feature.PROJECT_CHECKSUM.isEnabled())
               {
               byteStream.write(fileHash);
               }
            byteStream.write(buffer);
            newBytes = byteStream.toByteArray();
            }
         catch( Exception e )
            {
            AppLogger.logError( e );
            }

         }
       catch( IOException ioe )
         {
         AppLogger.logError( ioe);
         }

      // Write them out to the file
      if ( newBytes != null && newBytes.length > 0 )
         {
         // Opening the stream truncates the original file, so this is only reached once the full
         // new content is already in memory.
         try ( OutputStream os = new BufferedOutputStream(new FileOutputStream( new File( filename ) ) ) )
            {
            // ChecksumSigner.encode turns the raw bytes into text; readChecksum reverses it with
            // ChecksumSigner.decode.
            String encoded = ChecksumSigner.encode( newBytes );
            os.write(encoded.getBytes());
            return 0;
            }
         catch( Exception e )
            {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot save hash " + filename );
            return 1;
            }
         }

      // Reached when reading failed or there was nothing to write: newBytes stays null after an
      // IOException, and is empty only when the feature is off and the file was empty.
      return 1;
      }

    /**
     * Decodes the specified file, checks the leading checksum against the
     * remaining content and writes that content without the checksum back to
     * the same file.
     *
     * @param filename            checksum file to read
     * @param ignoreChecksumFailure
     *                            true to ignore checksum exceptions
     * @return checksum read from the file, an empty array when checksums are
     *         disabled, null on failure
     * @throws FileHasher.AccountFileException if the checksum does not match
     *
     * @implNote Checksum is the first 32 bytes of the decoded file.
     */
   private byte[] readChecksum(String filename, boolean ignoreChecksumFailure)
         throws FileHasher.AccountFileException {

      // With the feature off addChecksum still encodes the file, without a hash, so an encoded
      // file is decoded and written back bare; a file that does not decode is read as it is. The
      // empty array tells the caller that no checksum was read.
      if (!FeatureMatrix.Feature.PROJECT_CHECKSUM.isEnabled()) {
         try (FileInputStream fis = new FileInputStream(filename)) {
            byte[] bare = ChecksumSigner.decode(new String(fis.readAllBytes(), StandardCharsets.UTF_8));
            try (OutputStream os = new BufferedOutputStream(new FileOutputStream(filename))) {
               os.write(bare);
            }
         } catch (Exception e) {
            // not encoded
         }
         return new byte[0];
      }

      File inFile = new File(filename);
      if (!inFile.exists()) {
         return null;
      }

      // Open the filename
      byte[] writeBytes = null;
      // Fixed at 32 bytes, the length of the hash that addChecksum places in front.
      byte[] checksumBytes = new byte[32];

      try (FileInputStream fis = new FileInputStream(inFile);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream()) {
         // Get the bytes
         byte[] buffer = ChecksumSigner.decode(new String(fis.readAllBytes(), StandardCharsets.UTF_8));

         // Splits the decoded bytes. For a 100-byte buffer, indices 0 to 31 become the stored hash
         // and indices 32 to 99, 68 bytes, become the content that is written back.
         for (int i = 0; i < checksumBytes.length; i++) {
            checksumBytes[i] = buffer[i];
         }
         for (int i = checksumBytes.length; i < buffer.length; i++) {
            byteStream.write(buffer[i]);
         }
         writeBytes = byteStream.toByteArray();

      } catch (IOException | GeneralSecurityException e) {
         AppLogger.logError(e);
      }

      // Write them out to the file
      if (writeBytes != null && writeBytes.length > 0) {
         byte[] fileHash = FileHasher.computeSha256(writeBytes, true);
         // The check runs before the rewrite, so on a mismatch the exception leaves the encoded
         // file on disk unchanged; with ignoreChecksumFailure set, the content is written back
         // whatever the hash.
         if (!ignoreChecksumFailure && !Arrays.equals(checksumBytes, fileHash)) {
            throw new FileHasher.AccountFileException("Invalid account hash", true);
         }
         // Overwrites the encoded file with the bare content, so after a successful call the file
         // holds plain XML ready for unmarshalFile and no longer carries a hash.
         try (OutputStream os = new BufferedOutputStream( new FileOutputStream(new File(filename)))) {
            os.write(writeBytes);
            return checksumBytes;
         } catch (Exception e) {
            AppLogger.logMessage(AppLogger.severeLevel, "Cannot read hash " + filename);
            return null;
         }
      }

      // Returned when the file is missing, reading or decoding failed, or nothing followed the
      // 32-byte hash; no hash comparison is made in these cases.
      return null;
   }

    /**
     * Validates the specified file.
     *
     * @param filename Name of the file to validate
     * @return 0 on success, 1 on failure
     */
    public int validateFile( String filename )
       {
       // Any nonzero result from FileUtils2.validateFile collapses to 1.
       return ( FileUtils2.validateFile( filename ) == 0 ) ? 0 : 1;
       }

    /**
     * Loads the HMI Permissions Manager from an HMI permissions file.
     * <BR>
     * @param hmiPermissionsFileName String name of the permissions file
     * @return HMIPermissionsManager Manager object.
     */
    public HMIPermissionsManager loadPermissionsManager( String hmiPermissionsFileName )
       {
       XmlMarshaller unmarshaller = XmlMarshaller.forContext( AdcSystem.getSecurityContext() );

       if ( unmarshaller != null )
          {
          try
             {
             // Any exception thrown while unmarshalling is logged, and the caller only sees null.
             HMIPermissionsManager permissionsManager = (HMIPermissionsManager) unmarshaller.unmarshalFile( hmiPermissionsFileName, true );
             if ( permissionsManager == null )
                {
                return null;
                }

             return permissionsManager;
             }
          catch ( Exception e )
             {
             AppLogger.logError( e );
             return null;
             }

          }
       return null;
       }

    /**
     * Saves the HMI Permissions in the project.
     *
     * @param adcProject AdcProject the permissions belong to (not used)
     * @param hmiPermissionsFileName Filename to save
     * @return 0 on success
     */
    public int saveHmiPermissions( AdcProject adcProject, String hmiPermissionsFileName )
       {
       XmlMarshaller marshaller = XmlMarshaller.forContext( AdcSystem.getSecurityContext() );
       if ( marshaller != null )
          {
          // Writes the shared HMIPermissionsManager instance, not anything taken from the project
          // argument.
          if ( marshaller.marshalFile( HMIPermissionsManager.getInstance(), hmiPermissionsFileName ) )
             {
             return 0;
             }
          else
             {
             AppLogger.logMessage(AppLogger.severeLevel, "Cannot marshal " + hmiPermissionsFileName );

             }
          }
       return 1;
       }
   }
