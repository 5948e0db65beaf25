/*
 * Contract for staging login inputs (credentials, SSO fields and encryption fields) before calling
 * login, plus read access to the T&C text and an organisation list.
 */
package app.login;

import java.util.List;

public interface LoginFormState {
    void setAppCred(String appCred);
    void setSsoToken(String ssoToken);

    void setSsoType(String ssoType);

    void setRandomNo(String randomNo);

    void setMobileSdkData(String mobileSdkData);

    void setPasswordLength(int passwordLength);

    void setPassword(String password);

    String getTncContent();

    void login();

    void setOrgList(List orgList);

    List getOrgList();

    void setNgEncrypted(String ngEncrypted);

    void setNgEncoding(String ngEncoding);
}
