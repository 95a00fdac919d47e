package kr.fenvolio.joajoa.entity;

/**
 * snsLogin is null for an account that did not sign up through SNS.
 */
public class CheckEmailResponse extends Response {

    /*
    이메일 체크
     */
    //사용자 이메일
    public String email;
    //SNS 타입: K:카카오, N:네이버, G:구글, null
    public String snsLogin;
}
