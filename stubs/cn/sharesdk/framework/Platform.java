// Stand-in for ShareSDK's share platform; the app only names the type.
package cn.sharesdk.framework;

public abstract class Platform {
}
