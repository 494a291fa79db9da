package net.brivibex.tourguide.service;

import net.brivibex.tourguide.application.Version;

/**
 * Operations of the public user accounts service, keyed by the user's e-mail address.
 * Implementations may report transport failures as false or null rather than throwing, so a
 * negative result does not always mean the server said no.
 */
public interface PublicUserAccountsServiceRemote {
	
  /**
   * Creates new purchase order.
   * 
   * @param user_email
   * @param device_manufacturer
   * @param device_model
   * @param os_version
   * @param os_build_num
   * @return
   */
  public String initPurchaseProcess(String user_email, String device_manufacturer, String device_model, String os_version, String os_build_num);
  
  /**
   * Checks status of purchase. Returns true if purchase is OK
   *  
   * @param user_email
   * @param purchase_data
   * @param signature_data
   * @return
   */
  public boolean checkPurchaseResult(String user_email, String purchase_data, String signature_data);
  
  /**
   * Cancels a user account premium status for specified user. 
   *  
   * @param user_email
   * @return
   * @throws UserNotExistsException
   */
  public boolean cancelPremiumAccount(String user_email)  throws UserNotExistsException;
  
  /**
   * 
   * Gives user right for application. 
   * 
   * @param user_email
   * @return
   * @throws UserNotExistsException
   */
  public Version getUserStatus(String user_email)  throws UserNotExistsException;
  
  /**
   * Registers user by e-mail address / device combination. 
   * 
   * @param user_email
   * @param device_manufacturer
   * @param device_model
   * @param os_version
   * @param os_build_num
   * @return Returns true if user account is registered
   * @throws UserAlreadyExistsException
   */
  public boolean registerUser(String user_email, String device_manufacturer, String device_model, String os_version, String os_build_num) throws UserAlreadyExistsException;
}
